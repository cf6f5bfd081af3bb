/*
 * Shows the big-order view among the stock page's time-share tabs. It logs the click, selects tab
 * 4 with bigExchangeView, and starts a StockDataTask with "bigExchange" and the current symbol.
 */
package com.ixnelix.stock;

import android.view.View;

final class TimeShareBigOrderClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	TimeShareBigOrderClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	public final void onClick(final View v){
	    com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "分时", "大单");
		StockPageActivity.switchMinTab(owner, 4, new View[]{owner.bigExchangeView});
		new StockDataTask(owner, "bigExchange", owner.stockSymbol).execute();
	}
}
