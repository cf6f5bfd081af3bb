/*
 * Shows the detail view among the stock page's time-share tabs. It logs the click, selects tab 3
 * with detailView, and starts a StockDataTask with "detail" and the current symbol.
 */
package com.ixnelix.stock;

import android.view.View;

final class TimeShareDetailClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	TimeShareDetailClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	/**
	 * 分时-明细
	 */
	public final void onClick(final View v){
	    com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "分时", "明细");
		StockPageActivity.switchMinTab(owner, 3, new View[]{owner.detailView});
		new StockDataTask(owner, "detail", owner.stockSymbol).execute();
	}
}
