/*
 * Builds one row per entry of the activity's itemList, showing a time text and a status text. Each
 * position's view is inflated and filled once, then kept in a map, so later calls return it
 * without re-reading the data. Creating a new adapter therefore discards the cache.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lthj.stock.trade.Logger;
import com.ixnelix.stock.R;

import java.util.HashMap;
import java.util.Map;

public class CheckRecordActivity$MyAdapter extends BaseAdapter {
	final CheckRecordActivity activity;
	private android.view.LayoutInflater mInflater;
	/**
	 * Maps a list position to its finished row view. Entries are never removed or rebound.
	 */
	private Map viewCache;
	
	public CheckRecordActivity$MyAdapter(CheckRecordActivity checkrecordactivity, Context context) {
		super();
		activity = checkrecordactivity;
		viewCache = new HashMap();
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return activity.itemList.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return (long) arg0;
	}

	/**
	 * Reads the "name" and "price" keys that updateList stores in each map. Any exception, for
	 * example a name with no space so that dates[1] does not exist, is logged, and null is
	 * returned for that row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			View view = (View) viewCache.get(position);
			if (view == null) {
				view = mInflater.inflate(R.layout.xct_lthj_traderecordlist_portrait, null);
				TextView loginTime = (TextView) view.findViewById(R.id.xct_lthj_loginTime);
				HashMap hashMap = (HashMap) activity.itemList.get(position);
				String date = (String) hashMap.get("name");
				String dates[] = date.split(" ");
				// A name "X Y" becomes "X\n    Y", placing the part after the first space on an
				// indented second line.
				String showStr = (new StringBuilder()).append(dates[0]).append("\n    ").append(dates[1]).toString();
				loginTime.setText(showStr, android.widget.TextView.BufferType.SPANNABLE);
				Spannable span = (Spannable) loginTime.getText();
				int tenTextSize = (int) loginTime.getTextSize() - 6;
				AbsoluteSizeSpan ssBlue = new AbsoluteSizeSpan(tenTextSize);
				// For "X\n    Y", the last space is at index 5, so the span covers index 6 to 7.
				// Only "Y" is drawn 6 pixels smaller than the view's text size.
				span.setSpan(ssBlue, showStr.lastIndexOf(" ") + 1, showStr.length(), 33);
				TextView loginType = (TextView) view.findViewById(R.id.xct_lthj_loginType);
				String type = (String) hashMap.get("price");
				loginType.setText(type, android.widget.TextView.BufferType.SPANNABLE);
				// Status texts equal to the first escaped string turn red, those equal to the
				// second get the other color, and any other text keeps the layout's color.
				if (type.equals("\u6210\u529f"))
					loginType.setTextColor(Color.RED);
				else
				if (type.equals("\u5931\u8d25"))
					loginType.setTextColor(-8794624);
				viewCache.put(position, view);
			}
			return view;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log((new StringBuilder()).append("---e-MyAdapter-getView-=").append(e).toString());
		}
		return null;
	}
}
