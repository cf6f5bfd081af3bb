/*
 * Shows the order queue view among the stock page's time-share tabs. It logs the click, selects
 * tab 1 with queueView, and loads data through requestQueue instead of a StockDataTask.
 */
package com.ixnelix.stock;

import android.view.View;

final class TimeSharePriceClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	TimeSharePriceClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	/**
	 * 分时-盘口
	 */
	public final void onClick(final View v){
	    com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "分时", "盘口");
		StockPageActivity.switchMinTab(owner, 1, new View[]{owner.queueView});
		owner.requestQueue();
	}
}
