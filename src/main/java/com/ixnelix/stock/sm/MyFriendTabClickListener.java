/*
 * Switches tabs on the friends page: logs the tap, resets the old tab's button, title and count
 * colours, marks the new tab as selected, shows its view in the content layout and loads it.
 */
package com.ixnelix.stock.sm;

import android.view.View;

import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class MyFriendTabClickListener implements View.OnClickListener {
	final MyFriendActivity activity;
	final int index;
	MyFriendTabClickListener(MyFriendActivity activity, int index){
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.trackEvent2("我的好友",  activity.tabTitles[index] + "页卡点击",  activity.tabTitles[index] + "页卡点击");
		activity.focusButtons[activity.currentTab].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected_2));
		activity.focusTexts[activity.currentTab].setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
		// the first tab has no count text
		if(activity.currentTab != 0){
			activity.countTexts[activity.currentTab-1].setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
		}

		// currentTab is read above to find the old tab, so it is overwritten only after the old
		// tab is reset.
		activity.currentTab = index;

		activity.focusButtons[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected_2));
		activity.focusTexts[index].setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
		// The same one-off index applies to the newly selected tab, and index 0 skips the count
		// text.
		if(index != 0){
			activity.countTexts[index-1].setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
		}

		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(activity.tabViews[index]);

		activity.loadTab(index);
	}
}
