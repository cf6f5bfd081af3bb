/*
 * Binds one holdings row. SimpleAdapter fills the text views from the row map, then getView colors
 * them from the matching PositionRecord in panel.holdings, computes the holding's share of total
 * assets, and hides the row's button in mode 2. A row position must index the same holding in the
 * map list and in panel.holdings.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.zenlato.model.PositionRecord;
import com.zenlato.ui.Formats;

import java.util.List;

final class PositionRowAdapter extends SimpleAdapter {

	private String[] fromKeys;
	private List records;
	private int[] toIds;
	final HoldingsListData panel;

	public PositionRowAdapter(HoldingsListData holdingsListData,
			Context context, List records, String[] fromKeys,
			int[] toIds) {
		super(context, records, R.layout.current_position_row, fromKeys, toIds);
		panel = holdingsListData;
		this.fromKeys = fromKeys;
		this.records = records;
		this.toIds = toIds;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		// Views are collected in HoldingsListData.viewIds order, so indexes 5, 7, 8 and 9 refer to
		// that array's entries and change meaning if it is reordered.
		TextView[] views = new TextView[HoldingsListData.viewIds.length];
		for(int i = 0;i < HoldingsListData.viewIds.length;i ++){
			views[i] = (TextView)view.findViewById(HoldingsListData.viewIds[i]);
		}
		PositionRecord h = (PositionRecord)panel.holdings.get(position);
		views[7].setTextColor(h.getProfitColor());
		views[8].setTextColor(h.getProfitColor());
		views[9].setTextColor(h.getProfitColor());
		
		TextView changeValue = (TextView) view.findViewById(R.id.zhangdiee);
		TextView changeRate = (TextView) view.findViewById(R.id.zhangdiefu);
		views[5].setTextColor(h.getChangeColor());
		changeValue.setTextColor(h.getChangeColor());
		changeRate.setTextColor(h.getChangeColor());
		
		TextView holdRatio = (TextView) view.findViewById(R.id.hold_ratio);
		String value = null;
		String ratio = h.getCurrentMarketValue();
		if (ratio != null && ratio.length() > 0) {
			double v = Double.parseDouble(ratio);
			// The share is market value over panel.totalAssets plus panel.totalMarketValue. For
			// example, 2100 against 7900 + 2100 gives 21, shown with a trailing %; a missing value
			// shows " -".
			double d = panel.totalAssets + panel.totalMarketValue;
			double result = v / d * 100;
			value = Formats.twoDecimalFormat.format(result);
			value += "%";
		} else {
			value = " -";
		}
		holdRatio.setText(Html
				.fromHtml("仓位:<font color=\"Fuchsia\">" + value + "</font>"));
		
		// panel.actionButton is reassigned on every bound row, so it holds the button of the row
		// bound last.
		panel.actionButton = (Button) view.findViewById(R.id.sell_out);
		if (2 == panel.pageMode) {
			panel.actionButton.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
