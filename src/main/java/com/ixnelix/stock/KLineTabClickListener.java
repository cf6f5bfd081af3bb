/*
 * Switches the stock page to its K-line tab: it swaps the three bottom tab icons and backgrounds,
 * prepares and measures the K-line area, puts klinePageLayout into contentLayout and sets viewMode
 * to 2. It then requests data for the period at klineTabIndex. Sibling listeners use viewMode 1
 * for the time-share tab and 3 for the news tab.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class KLineTabClickListener implements View.OnClickListener {
	KLineTabClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		AnalyticsUtil.trackEvent2("个股页", "K线", "底部K线");
		AnalyticsUtil.trackEvent2("个股页", "K线", page.klineTabNames[page.klineTabIndex]);
    	page.minImage.setImageDrawable(page.getResources().getDrawable(R.drawable.part_white));
    	// The K-line icon depends on rightsAdjustment; only 0 and 1 pick an icon, and any other
    	// value leaves the current one.
    	if (page.rightsAdjustment == 0) {
        	page.klineImage.setImageDrawable(page.getResources().getDrawable(R.drawable.kline));
    	} else if (page.rightsAdjustment == 1){
    		page.klineImage.setImageDrawable(page.getResources().getDrawable(R.drawable.kline_fuquan));
    	}
    	page.infoImage.setImageDrawable(page.getResources().getDrawable(R.drawable.info_white));
    	page.minButtonLayout.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.tab_page_unselected));
    	page.klineButtonLayout.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.tab_page_selected));
    	page.infoButtonLayout.setBackgroundDrawable(page.getResources().getDrawable(R.drawable.tab_page_unselected));
    	
		// Style and sizes are set up before the kline layout is shown; resizeFloatButtons runs only
		// while rowHeight is still -1.
		StockPageActivity.clearKlineView(page, null);
		// A rowHeight of -1 means the float button sizes are not yet known, so they are computed
		// only once.
		if (page.rowHeight == -1) {
			StockPageActivity.resizeFloatButtons(page);
		}
		StockPageActivity.measureKlineArea(page);
		
		// contentLayout holds one page at a time, so it is emptied before the K-line page is
		// added.
		page.contentLayout.removeAllViews();
		page.contentLayout.addView(page.klinePageLayout);
		
		page.viewMode = 2;
		
        // Each tab index 0–5 maps to a two-byte period code, given as the ASCII codes of its two
        // characters; any other index sends no request.
        switch (page.klineTabIndex) {
        case 0:
        	StockPageActivity.requestKlineData(page, new Byte[]{'d','k'});
        	break;
        case 1:
        	StockPageActivity.requestKlineData(page, new Byte[]{'w','k'});
        	break;
        case 2:
        	StockPageActivity.requestKlineData(page, new Byte[]{'m','k'});
        	break;
        case 3:
        	StockPageActivity.requestKlineData(page, new Byte[]{'0','5'});
        	break;
        case 4:
        	StockPageActivity.requestKlineData(page, new Byte[]{'3','0'});
        	break;
        case 5:
        	StockPageActivity.requestKlineData(page, new Byte[]{'6','0'});
        	break;
        default:
        	break;
        }
	}
}
