/*
 * Switches the stock page to its news tab: it swaps the bottom tab icons and backgrounds, places
 * infoPageLayout in contentLayout with viewMode 3, then shows the view for infoTabIndex and
 * refreshes that tab.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class NewsTabClickListener2 implements View.OnClickListener {
	NewsTabClickListener2(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		AnalyticsUtil.trackEvent2("个股页", "资讯", "底部资讯");
		AnalyticsUtil.trackEvent2("个股页", "资讯", page.infoTitles[page.infoTabIndex]);
    	page.minImage.setImageDrawable(page.getResources().getDrawable(R.drawable.part_white));
    	// Only rightsAdjustment 0 or 1 changes the K-line icon; the white variants mark that tab
    	// as unselected.
    	if (page.rightsAdjustment == 0) {
        	page.klineImage.setImageDrawable(page.getResources().getDrawable(R.drawable.kline_white));
    	} else if (page.rightsAdjustment == 1){
    		page.klineImage.setImageDrawable(page.getResources().getDrawable(R.drawable.kline_fuquan_white));
    	}
    	page.infoImage.setImageDrawable(page.getResources().getDrawable(R.drawable.info));
    	
    	page.minButtonLayout.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.tab_page_unselected));
    	page.klineButtonLayout.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.tab_page_unselected));
    	page.infoButtonLayout.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.tab_page_selected));
    	
		page.contentLayout.removeAllViews();
		page.contentLayout.addView(page.infoPageLayout);
		
		page.viewMode = 3;
		
		// infoViews is indexed by infoTabIndex, the same index used for infoTitles in the
		// analytics call above.
		page.infoContentFrame.removeAllViews();
		page.infoContentFrame.addView(page.infoViews[page.infoTabIndex]);
		// updateInfoTab runs after the view is attached, for the same tab index.
		StockPageActivity.updateInfoTab(page, page.infoTabIndex);
	}
}
