/*
 * Switches the stock page to the weekly K-line. It logs the event, hides the current chart,
 * selects tab 1 with the weekly view and the shared float and touch views, resets that view and
 * requests its data.
 */
package com.ixnelix.stock;

import android.view.View;

final class WeekKlineClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	WeekKlineClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	/**
	 * 响应切换到周K线
	 */
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "K线", "周K");
		owner.hideKlineView();
		StockPageActivity.switchKlineTab(owner, 1, new View[]{owner.weekKLineView, owner.floatButtonView, owner.touchedKLineView});
		
		StockPageActivity.resetKLine(owner, owner.weekKLineView);
		// 请求参数为 ASCII "wk"
		StockPageActivity.requestKlineData(owner, new Byte[]{(byte) 119, (byte) 107});
	}
}
