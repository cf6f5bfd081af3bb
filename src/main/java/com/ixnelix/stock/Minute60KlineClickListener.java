/*
 * Switches the stock page to the 60-minute K-line. It logs the event, hides the current chart,
 * selects tab 5 with the 60-minute view and the shared float and touch views, resets that view and
 * requests its data.
 */
package com.ixnelix.stock;

import android.view.View;

final class Minute60KlineClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	Minute60KlineClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	/**
	 * 响应切换到60分钟K线
	 */
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "K线", "60分钟K线");

		owner.hideKlineView();
		StockPageActivity.switchKlineTab(owner, 5, new View[]{owner.kline60MinView, owner.floatButtonView, owner.touchedKLineView});
		
		StockPageActivity.resetKLine(owner, owner.kline60MinView);
		// 请求参数为 ASCII "60"
		StockPageActivity.requestKlineData(owner, new Byte[]{(byte) 54, (byte) 48});
	}
}
