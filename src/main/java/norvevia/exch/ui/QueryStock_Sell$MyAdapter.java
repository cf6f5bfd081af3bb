package norvevia.exch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lthj.stock.trade.Logger;
import com.ixnelix.stock.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Rows of the holdings dialog. The count follows holdList. The name comes from holdList, and the
 * two texts come from itemDataList at the row that the entry's "id" names.
 */
public class QueryStock_Sell$MyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Map views = new HashMap();
	final QueryStock_Sell querySell;

	public QueryStock_Sell$MyAdapter(QueryStock_Sell querystock_sell,
			Context cContext) {
		super();
		querySell = querystock_sell;
		mInflater = LayoutInflater.from(cContext);
	}

	@Override
	public int getCount() {
		return querySell.holdList.size();
	}

	@Override
	public Object getItem(int position) {
		return querySell.holdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		try {
			// A new view is inflated on every call, and the passed-in view is not reused.
			view = mInflater.inflate(R.layout.xct_lthj_querystocksell, null);
			TextView tvName = (TextView) view.findViewById(R.id.xct_lthj_name);
			TextView tvPrice = (TextView) view
					.findViewById(R.id.xct_lthj_price);
			TextView tvNum = (TextView) view.findViewById(R.id.xct_lthj_num);

			tvName.setText((CharSequence) (((HashMap) querySell.holdList
					.get(position)).get("title")));
			// "id" is the row in itemDataList, which has every row, also those left out of holdList.
			int row = Integer.parseInt((String) ((HashMap) querySell.holdList.get(position)).get("id"));
			tvPrice.setText((CharSequence) (((Vector) querySell.itemDataList
					.get(row)).elementAt(0)));
			tvNum.setText((CharSequence) (((Vector) querySell.itemDataList
					.get(row)).elementAt(1)));

			// Keeps every built view keyed by position. A later view for the same position
			// replaces the earlier one.
			views.put(position, view);
		} catch (Exception e) {
			e.printStackTrace();

			Logger.log("---e-MyAdapter-getView-=" + e);
			// Any lookup or cast failure gives the list a null view.
			return null;
		}

		return view;
	}

}
