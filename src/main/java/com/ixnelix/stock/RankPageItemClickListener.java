/*
 * Switches RankPageNewActivity to the subtype at index. It updates the title and the rank column
 * heading, rebuilds the headers, reloads the page and closes dialog 1.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RankPageItemClickListener implements View.OnClickListener {

    final RankPageNewActivity activity;

    RankPageItemClickListener(RankPageNewActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    final int index;

    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
        activity.rankType = activity.rankTypes[index];
        activity.subType = activity.subTypes[index];
        activity.subHeaderText = activity.subHeaderTexts[index];
        activity.rankTitleView.setText(activity.subHeaderText);
        // The heading depends on the group. For 分时形态, the text after the first two characters
        // picks between two headings. For 成交量, a label containing 日 gives one heading and anything
        // else gives the other. For 买卖盘, the subheader itself is used. Other groups keep the
        // current heading.
        if ("分时形态".equals(activity.headerText)) {
            // Only an exact match of 高走 after the first two characters gives 高走幅度; any other
            // remainder gives 低走幅度.
            if (activity.subHeaderText.substring(2).equals("高走")) {
                activity.rankColumn.setText("高走幅度");
            } else {
                activity.rankColumn.setText("低走幅度");
            }
        } else if ("成交量".equals(activity.headerText)) {
            if (activity.subHeaderText.contains("日")) {
                activity.rankColumn.setText("成交量");
            } else {
                activity.rankColumn.setText("量比");
            }
        } else if ("买卖盘".equals(activity.headerText)) {
            activity.rankColumn.setText(activity.subHeaderText);
        }
        RankPageNewActivity.refreshHeaders(activity);
        activity.loadPage();
        activity.dismissDialog(1);
    }
}
