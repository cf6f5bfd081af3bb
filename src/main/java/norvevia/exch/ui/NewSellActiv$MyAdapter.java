/*
 * Turns a list of maps holding "name", "price" and "num" strings into rows of the quote-list
 * layout. Each row is inflated and filled the first time its position is requested, then cached in
 * viewCache. Later calls for that position return the cached view and ignore convertView, so the
 * activity shows new data by attaching a new adapter instance.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSellActiv$MyAdapter extends BaseAdapter {
	final NewSellActiv owner;
	/**
	 * Keyed by row position; gains one entry per position the first time it is shown and is never
	 * cleared.
	 */
	private Map viewCache = new HashMap();
	private LayoutInflater mInflater;
    private List list;
   
    public NewSellActiv$MyAdapter(NewSellActiv Base,Context context,List list){
	    this.owner=Base;
    mInflater=LayoutInflater.from(context);
    this.list=list;         
    }
    public int getCount() {
            return list.size();
    }
    public Object getItem(int index) {
            return null;
    }
    public long getItemId(int index) {               
            return index;
    }
   
    public View getView(int index, View convertView, ViewGroup parent) {    
    	// Rows come only from the cache or a fresh inflate; convertView is never recycled.
    	View v = (View)viewCache.get(index);
		if (v == null){
			
			v =mInflater.inflate(R.layout.xct_lthj_tradequotlist, null);
			TextView name= (TextView) v.findViewById(R.id.xct_lthj_name);
		    TextView price= (TextView) v.findViewById(R.id.xct_lthj_price);
		    TextView num= (TextView) v.findViewById(R.id.xct_lthj_num);
		    num.setText((String)((Map)list.get(index)).get("num") );
		    int textSize = (int)num.getTextSize();
		    // Volumes longer than eight characters shrink by 2 px, e.g. a 9-character value at 30
		    // px is redrawn at 28 px.
		    if(num.length() > 8){
		    	textSize = textSize - 2;
		    	num.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		    // A missing or empty price hides the price view; the summary lists always take this
		    // path because their maps carry no price key.
		    if("".equals((String)((Map)list.get(index)).get("price"))||(String)((Map)list.get(index)).get("price")==null){
			    	price.setVisibility((View.GONE));	
			    	name.setText((String)((Map)list.get(index)).get("name") );				    
				    num.setText((String)((Map)list.get(index)).get("num") );
			    	    	
			    }else{
			    	name.setText((String)((Map)list.get(index)).get("name") );
				    price.setText((String)((Map)list.get(index)).get("price") );
				    num.setText((String)((Map)list.get(index)).get("num") );
				    
			    }			    
		    viewCache.put(index, v);
		}
		
		return v;
    }  
}
