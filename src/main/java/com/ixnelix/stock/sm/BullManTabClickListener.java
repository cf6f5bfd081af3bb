/*
 * Switches the visible bull-man tab: logs the tap to analytics, resets the old tab button's
 * background and text colour, marks the new one as selected, swaps the new tab's view into the
 * content layout and asks the activity to load it.
 */
package com.ixnelix.stock.sm;

import android.view.View;

import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class BullManTabClickListener implements View.OnClickListener {
	final BullManActivity activity;
	final int index;
	BullManTabClickListener(BullManActivity activity, int index){
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.trackEvent2("牛人榜",  activity.tabTitles[index] + "页卡点击",  activity.tabTitles[index] + "页卡点击");
		activity.tabButtons[activity.currentTab].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
		activity.tabButtons[activity.currentTab].setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));

		// currentTab still holds the old index for the reset above, so it is overwritten only
		// after the old button is restyled; moving this up would leave the old tab looking
		// selected.
		activity.currentTab = index;

		activity.tabButtons[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));
		activity.tabButtons[index].setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));

		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(activity.tabViews[index]);

		activity.loadTab(index);
	}
}
