/*
 * Switches tabs on the accuracy ranking screen: logs the tap under the same analytics category as
 * the bull-man page, moves the selected background from the old button to the new one, shows the
 * new tab's view and loads it. Unlike the bull-man tabs, text colours are left as they are.
 */
package com.ixnelix.stock.sm;

import android.view.View;

import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class RankAccuracyTabClickListener implements View.OnClickListener {
	final RankAccuracyActivity activity;
	final int index;
	RankAccuracyTabClickListener(RankAccuracyActivity activity, int index){
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.trackEvent2("牛人榜",  activity.tabTitles[index] + "页卡点击",  activity.tabTitles[index] + "页卡点击");
		activity.tabButtons[activity.currentTab].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));

		activity.currentTab = index;

		activity.tabButtons[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));

		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(activity.tabViews[index]);

		activity.loadTab(index);
	}
}
