/*
 * Switches the stock page to the monthly K-line. It logs the event, hides the current chart,
 * selects tab 2 with the monthly view and the shared float and touch views, resets that view and
 * requests its data.
 */
package com.ixnelix.stock;

import android.view.View;

final class MonthKlineClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	MonthKlineClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "K线", "月K");

		owner.hideKlineView();
		StockPageActivity.switchKlineTab(owner, 2, new View[]{owner.monthKLineView, owner.floatButtonView, owner.touchedKLineView});
		
		StockPageActivity.resetKLine(owner, owner.monthKLineView);
		// 请求参数为 ASCII "mk"
		StockPageActivity.requestKlineData(owner, new Byte[]{(byte) 109, (byte) 107});
	}
}
