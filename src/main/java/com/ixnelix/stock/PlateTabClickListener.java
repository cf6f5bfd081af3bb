/*
 * Switches PlateMainActivity to tab index: logs the tab text, restyles the old and new tab
 * buttons, swaps the content view, and tells the activity which tab is now selected.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class PlateTabClickListener implements View.OnClickListener {

    final PlateMainActivity activity;

    final int index;

    PlateTabClickListener(PlateMainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onClick(View v) {
        final String tabText = activity.tabButtons[index].getText().toString();
        AnalyticsUtil.trackEvent2("板块", tabText, tabText);
        // The old tab must be restyled before selectedTab is overwritten, because selectedTab is
        // what locates it.
        activity.tabButtons[activity.selectedTab]
                .setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.tab_page_unselected));
        activity.tabButtons[activity.selectedTab].setTextColor(activity
                .getResources().getColor(R.color.ngb_selected_text_color));
        activity.selectedTab = index;
        activity.tabButtons[index].setBackgroundDrawable(activity
                .getResources().getDrawable(R.drawable.tab_page_selected));
        activity.tabButtons[index].setTextColor(activity.getResources()
                .getColor(R.color.ngb_clickable_text_color));
        // Only one tab view is shown at a time, so the container is emptied before the chosen one
        // is added.
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(activity.tabViews[index],
                activity.layoutParams);
        activity.selectTab(index);
    }
}
