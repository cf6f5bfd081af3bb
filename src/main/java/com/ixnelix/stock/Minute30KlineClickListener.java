/*
 * Switches the stock page to the 30-minute K-line. It logs the event, hides the current chart,
 * selects tab 4 with the 30-minute view and the shared float and touch views, resets that view and
 * requests its data.
 */
package com.ixnelix.stock;

import android.view.View;

final class Minute30KlineClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	Minute30KlineClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "K线", "30分钟K线");
		owner.hideKlineView();
		StockPageActivity.switchKlineTab(owner, 4, new View[]{owner.kline30MinView, owner.floatButtonView, owner.touchedKLineView});
		
		StockPageActivity.resetKLine(owner, owner.kline30MinView);
		// 请求参数为 ASCII "30"
		StockPageActivity.requestKlineData(owner, new Byte[]{(byte) 51, (byte) 48});
	}
}
