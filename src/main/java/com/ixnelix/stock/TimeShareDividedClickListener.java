/*
 * Shows the price-split view among the stock page's time-share tabs. It logs the click, selects
 * tab 2 with dividedPriceView, and starts a StockDataTask with "divided" and the current symbol.
 */
package com.ixnelix.stock;

import android.view.View;

final class TimeShareDividedClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	TimeShareDividedClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	public final void onClick(final View v){
	    com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "分时", "分价");
		StockPageActivity.switchMinTab(owner, 2, new View[]{owner.dividedPriceView});
		new StockDataTask(owner, "divided", owner.stockSymbol).execute();
	}
}
