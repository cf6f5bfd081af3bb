/*
 * Switches the time-share area back to sub-tab 0 for the three given views and starts a "min" data
 * task for the current stock symbol.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class TopTimeShareClickListener implements View.OnClickListener {
	TopTimeShareClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		AnalyticsUtil.trackEvent2("个股页", "分时", "顶部分时");
    	// The tab is switched before the task starts, so the loaded data lands in sub-tab 0.
    	StockPageActivity.switchMinTab(page, 0, new View[]{page.minView,page.floatMinView,page.touchedView});
    	new StockDataTask(page,"min",page.stockSymbol).execute();
	}
}
