/*
 * Switches to the tab at index: it logs the tab title, restyles the old and new tab buttons, swaps
 * that tab's view into the content layout and calls showTab.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class TabClickListener implements View.OnClickListener {
	final MineActivity activity;
	final int index;

	TabClickListener(MineActivity activity, int index) {
		super();
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		String tabTitle = activity.tabTitles[index];
		AnalyticsUtil.trackEvent2("我的自选", tabTitle, tabTitle);

		// The old tab must be restyled before currentTab is overwritten, or the previous button
		// would keep its selected style.
		activity.tabButtons[activity.currentTab].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
		activity.tabButtons[activity.currentTab].setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
		activity.currentTab = index;
		activity.tabButtons[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));
		activity.tabButtons[index].setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));

		// Emptied first so that only one tab view is shown.
		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(activity.tabViews[index]);

		activity.showTab(index);
	}
}
