/*
 * Switches the stock page to the daily K-line. It logs the event, hides the current chart, selects
 * tab 0 with the daily view and the shared float button and touch views, resets the daily view and
 * requests its data.
 */
package com.ixnelix.stock;

import android.view.View;

final class DayKlineClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	DayKlineClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	/**
	 * 响应切换到日K线
	 */
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "K线", "日K");
		owner.hideKlineView();
		StockPageActivity.switchKlineTab(owner, 0, new View[]{owner.dayKLineView, owner.floatButtonView, owner.touchedKLineView});
		
		StockPageActivity.resetKLine(owner, owner.dayKLineView);
		// 请求参数为 ASCII "dk"
		StockPageActivity.requestKlineData(owner, new Byte[]{(byte) 100, (byte) 107});
	}
}
