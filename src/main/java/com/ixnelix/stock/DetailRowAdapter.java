/*
 * Binds each trade-detail row through SimpleAdapter's standard mapping, then recolours two cells.
 * The price cell is coloured by TrendColor against the activity's last close, and the
 * trade-direction cell by its label text.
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

final class DetailRowAdapter extends SimpleAdapter {
	final private StockPageActivity activity;
	private String[] from;
	private List data;
	private int[] to;

	public DetailRowAdapter(StockPageActivity activity, Context context, List d, String[] f,
			int[] t) {
		super(context, d, R.layout.stock_page_detail_row, f, t);
		this.activity = activity;
		from = f;
		data = d;
		to = t;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View r = super.getView(position, convertView, parent);
		// The array follows the order of activity.detailViewIds: index 1 must hold a numeric price
		// and index 4 the direction label.
		TextView[] views = new TextView[activity.detailViewIds.length];
		String value = null;
		String compare;
		float currentPrice=0;
		//声明给v变量赋具体对象.
		for (int i = 0; i < activity.detailViewIds.length; i++) {
			views[i] = (TextView) r.findViewById(activity.detailViewIds[i]);
		}
		// Float.parseFloat throws NumberFormatException on empty or non-numeric text, so the bound
		// data must supply a number in this cell.
		currentPrice = Float.parseFloat(views[1].getText().toString());
		compare = TrendColor.colorForCompare(activity.lastClose,
				currentPrice);
		views[1].setTextColor(ColorUtil.parseColor(compare));
		value = views[4].getText().toString();
		// Sell-side (卖盘) labels turn green, buy-side (买盘) red and neutral (中性) grey; any other
		// label leaves the colour unchanged.
		if ("卖盘".equals(value)) {
			views[4].setTextColor(ColorUtil.parseColor("#00ff66"));
		} else if ("买盘".equals(value)) {
			views[4].setTextColor(ColorUtil.parseColor("#ff6666"));
		} else if ("中性".equals(value)) {
			views[4].setTextColor(ColorUtil.parseColor("#cccccc"));
		}
		return r;
	}
}
