/*
 * Switches the stock page to its time-share tab: it swaps the bottom tab icons and backgrounds,
 * places minPageLayout in contentLayout with viewMode 1, then loads the data for the sub-tab at
 * minTabIndex.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class TimeShareTabClickListener implements View.OnClickListener {
	TimeShareTabClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		AnalyticsUtil.trackEvent2("个股页", "分时", "底部分时");
		AnalyticsUtil.trackEvent2("个股页", "分时", page.minTabNames[page.minTabIndex]);
    	page.minImage.setImageDrawable(page.getResources().getDrawable(R.drawable.part));
    	// Only rightsAdjustment 0 or 1 sets the K-line icon; here both use the white, unselected
    	// variants.
    	if (page.rightsAdjustment == 0) {
        	page.klineImage.setImageDrawable(page.getResources().getDrawable(R.drawable.kline_white));
    	} else if (page.rightsAdjustment == 1){
    		page.klineImage.setImageDrawable(page.getResources().getDrawable(R.drawable.kline_fuquan_white));
    	}
    	page.infoImage.setImageDrawable(page.getResources().getDrawable(R.drawable.info_white));
    	
    	page.minButtonLayout.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.tab_page_selected));
    	page.klineButtonLayout.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.tab_page_unselected));
    	page.infoButtonLayout.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.tab_page_unselected));
    	
		page.contentLayout.removeAllViews();
		page.contentLayout.addView(page.minPageLayout);
		
		page.viewMode = 1;
		
        // Index 1 goes through requestQueue instead of a StockDataTask; indices 0 and 2–5 each
        // start a StockDataTask with its own data-type string, and any other index loads nothing.
        switch (page.minTabIndex) {
        case 0:
        	new StockDataTask(page, "min", page.stockSymbol).execute();
        	break;
        case 1:
        	page.requestQueue();
        	break;
        case 2:
        	new StockDataTask(page, "divided", page.stockSymbol).execute();
        	break;
        case 3:
        	new StockDataTask(page, "detail", page.stockSymbol).execute();
        	break;
        case 4:
        	new StockDataTask(page, "bigExchange", page.stockSymbol).execute();
        	break;
        case 5:
        	new StockDataTask(page, "moneyInFlow", page.stockSymbol).execute();
        	break;
        default:
        	break;
        }
	}
}
