package com.ixnelix.stock.sm;

import android.view.View;

import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;

/**
 * Unlike the friends page, tabNumbers lines up one to one with the tabs, so every tab,
 * including 0, has a count text.
 */
final class UserPersonalTabClickListener implements View.OnClickListener {
	final UserPersonalHomePageActivity activity;
	final int index;
	UserPersonalTabClickListener(UserPersonalHomePageActivity activity, int index){
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.trackEvent2("用户个人主页",  activity.tabTitles[index] + "页卡点击",  activity.tabTitles[index] + "页卡点击");
		// The old tab's button and both texts are reset before selectedTab is overwritten.
		activity.tabViews[activity.selectedTab].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected_2));
		activity.tabLabels[activity.selectedTab].setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));
		activity.tabNumbers[activity.selectedTab].setTextColor(activity.getResources().getColor(R.color.ngb_selected_text_color));

		activity.selectedTab = index;

		activity.tabViews[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected_2));
		activity.tabLabels[index].setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));
		activity.tabNumbers[index].setTextColor(activity.getResources().getColor(R.color.ngb_clickable_text_color));

		// Only the selected tab's view stays attached.
		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(activity.contentViews[index]);

		activity.loadTab(index);
	}
}
