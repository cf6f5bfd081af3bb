/*
 * Binds each price-level row of the divided price list. It then sizes a horizontal bar in
 * volumn_rate_chart by that row's volume rate relative to activity.maxVolumeRate. The price, the
 * cells at indexes 2 and 3, and the bar all take one colour, chosen by comparing the row's price
 * with the activity's last close.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.ScreenInfo;
import com.zenlato.ui.TrendColor;

import java.util.List;

final class DividedPriceAdapter extends SimpleAdapter {
	final private StockPageActivity activity;
	private String[] from;
	private List data;
	private int[] to;

	public DividedPriceAdapter(StockPageActivity activity, Context context, List d, String[] f,
			int[] t) {
		super(context, d, R.layout.stock_page_divided_price_row, f, t);
		this.activity = activity;
		from = f;
		data = d;
		to = t;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View r = super.getView(position, convertView, parent);
		TextView[] views = new TextView[activity.dividedViewIds.length];
		float currentPrice=0;
		
		//声明给v变量赋具体对象.
		for (int i = 0; i < activity.dividedViewIds.length; i++) {
			views[i] = (TextView) r.findViewById(activity.dividedViewIds[i]);
		}
		TextView v = (TextView) r.findViewById(R.id.volumn_rate_chart);
		float volumeRate=0;
		// One trailing character is stripped before parsing, so "12.5%" parses as 12.5; an empty
		// text makes substring throw.
		String rate = views[3].getText().toString();
		rate = rate.substring(0, rate.length()-1);
		volumeRate = Float.parseFloat(rate);
		// Screen metrics are initialised from the activity while either stored dimension is still
		// negative.
		if (ScreenInfo.getScreenWidth()<0 || ScreenInfo.getScreenHeight()<0) {
			ScreenInfo.initMetrics(activity);
		}
		// Evaluated left to right, a 1080-pixel-wide screen gives 2*1080/5.0/5 = 86.4. A rate of
		// 12.5 against a maximum of 25 then gives ceil(43.2) = 44 pixels.
		int pixels = (int) Math.ceil(2*ScreenInfo.getScreenWidth()/5.0/5*volumeRate/activity.maxVolumeRate);
		v.setWidth(pixels);
		// Bar height is a fiftieth of the screen height, using integer division.
		v.setHeight(ScreenInfo.getScreenHeight()/50);
		currentPrice = Float.parseFloat(views[0].getText().toString());
		String compareResult = TrendColor.colorForCompare (activity.lastClose,
				currentPrice);
		views[0].setTextColor(ColorUtil.parseColor(compareResult));
		views[2].setTextColor(ColorUtil.parseColor(compareResult));
		views[3].setTextColor(ColorUtil.parseColor(compareResult));
		v.setBackgroundColor(ColorUtil.parseColor(compareResult));
		return r;
	}
}
