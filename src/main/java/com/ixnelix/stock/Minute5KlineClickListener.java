/*
 * Switches the stock page to the 5-minute K-line. It logs the event, hides the current chart,
 * selects tab 3 with the 5-minute view and the shared float and touch views, resets that view and
 * requests its data.
 */
package com.ixnelix.stock;

import android.view.View;

final class Minute5KlineClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	Minute5KlineClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	/**
	 * 响应切换到5分钟K线
	 */
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "K线", "5分钟K线");

		owner.hideKlineView();
		StockPageActivity.switchKlineTab(owner, 3, new View[]{owner.kline5MinView, owner.floatButtonView, owner.touchedKLineView});
		
		StockPageActivity.resetKLine(owner, owner.kline5MinView);
		// 请求参数为 ASCII "05"
		StockPageActivity.requestKlineData(owner, new Byte[]{(byte) 48, (byte) 53});
	}
}
