/*
 * Binds the rows of the catalog page list and colours their price columns. getView lets
 * SimpleAdapter fill each text view from its key. It then looks up the activity's column views and
 * colours them from the row's numbers: some by comparing a price with the previous close, others
 * from a change figure alone.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.TrendColor;

import java.util.List;
import java.util.Map;

final class CatalogRowAdapter extends SimpleAdapter {
	
	final CatalogPageActivity activity;
	private int[] viewIds;
	private String[] columnNames;
	private List rows;
	
	/**
	 * SimpleAdapter pairs keys and ids by index, so key i fills the view with id ids[i].
	 */
	public CatalogRowAdapter(CatalogPageActivity act, Context context, List data,String[] keys,int[] ids) {
           super(context,data,R.layout.catalog_page_row,keys,ids);
           this.activity = act;
           this.columnNames = keys;
           this.rows = data;
           this.viewIds = ids;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {  
	    	View view = super.getView(position,convertView,parent);
	    	// Views are indexed by their position in activity.columnViewIds; indices 2 to 4 and 8
	    	// to 10 are used below, so that array needs at least 11 entries.
	    	TextView[] textViews = new TextView[activity.columnViewIds.length];
	    	for(int i = 0;i < activity.columnViewIds.length;i++){
	    		textViews[i] = (TextView)view.findViewById(activity.columnViewIds[i]);
	    	}
	    	
	    	// The row is read from activity.items, so position must index that list in the same
	    	// order as the adapter's data.
	    	Map item = (Map)activity.items.get(position);
	    	
	    	Double lastPrice = Double.parseDouble((String)item.get("lastPrice"));
	    	// changeRatio is stored with a trailing "%", which is cut off before parsing, so
	    	// "2.35%" becomes 2.35. Every field parsed here must be numeric text, or parseDouble
	    	// throws NumberFormatException.
	    	Double changePercent = Double.parseDouble(((String)item.get("changeRatio")).substring(0,((String)item.get("changeRatio")).length()-1));
	    	Double changeValue = Double.parseDouble((String)item.get("changeValue"));
	    	Double lastClosePrice = Double.parseDouble((String)item.get("preClose"));
	    	Double openPrice = Double.parseDouble((String)item.get("todayOpen"));
	    	Double highPrice = Double.parseDouble((String)item.get("tadayHigh"));
	    	Double lowPrice = Double.parseDouble((String)item.get("todayLow"));
	    	
	    	// Last price, open, high and low are coloured by comparison with the previous close;
	    	// change percent and change value are coloured from their own value.
	    	textViews[2].setTextColor(ColorUtil.parseColor(TrendColor.colorForCompare(lastClosePrice.doubleValue(), lastPrice.doubleValue())));
	    	textViews[3].setTextColor(ColorUtil.parseColor(TrendColor.colorForChange(changePercent.doubleValue())));
	    	textViews[4].setTextColor(ColorUtil.parseColor(TrendColor.colorForChange(changeValue.doubleValue())));
	    	textViews[8].setTextColor(ColorUtil.parseColor(TrendColor.colorForCompare(lastClosePrice.doubleValue(), openPrice.doubleValue())));
	    	textViews[9].setTextColor(ColorUtil.parseColor(TrendColor.colorForCompare(lastClosePrice.doubleValue(), highPrice.doubleValue())));
	    	textViews[10].setTextColor(ColorUtil.parseColor(TrendColor.colorForCompare(lastClosePrice.doubleValue(), lowPrice.doubleValue())));
	    	
	    	return view;
    }

 }
