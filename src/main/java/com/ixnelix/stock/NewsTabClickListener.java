/*
 * Switches the stock page's information area to one tab. It puts that tab's view in the content
 * frame, moves the selected background from the old tab button to this one, and tells the page
 * which tab is now shown.
 */
package com.ixnelix.stock;

import android.view.View;

final class NewsTabClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	final int tabIndex;
	NewsTabClickListener(final StockPageActivity activity, final int index){
		owner = activity;
		tabIndex = index;
	}
	
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "资讯", owner.infoTitles[tabIndex]);
		owner.infoContentFrame.removeAllViews();
		owner.infoContentFrame.addView(owner.infoViews[tabIndex]);
		// The old button is found through infoTabIndex, so it must be reset before infoTabIndex is
		// overwritten below.
		owner.infoTabButtons[owner.infoTabIndex].setBackgroundDrawable(owner.resources.getDrawable(R.drawable.tab_stock_page_unselected));
		owner.infoTabButtons[tabIndex].setBackgroundDrawable(owner.resources.getDrawable(R.drawable.tab_stock_page_selected));
		
		owner.infoTabIndex = tabIndex;
		
		StockPageActivity.updateInfoTab(owner, tabIndex);
		
		// Opening tab 2 hides the red circle and the message count badge.
		if(owner.infoTabIndex == 2){
			owner.noticeRedCircle.setVisibility(View.INVISIBLE);
			owner.infoMsgNumberView.setVisibility(View.INVISIBLE);
		}
	}
}
