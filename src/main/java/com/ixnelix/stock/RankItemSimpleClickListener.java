/*
 * Opens the rank page for one entry of an unpaged group in RankNewActivity. Unlike the paged
 * listener, it adds no page offset, so column indexes the group's arrays directly.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RankItemSimpleClickListener implements View.OnClickListener {

    final RankNewActivity activity;

    final int groupIndex;

    final int column;

    RankItemSimpleClickListener(RankNewActivity activity, int groupIndex,
            int column) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.column = column;
    }

    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));

        // The same column picks the type, subtype and header value, so each group's three arrays
        // must stay aligned by index.
        final String actualType = activity.allRankTypes[groupIndex][column];
        final String actualSubType = activity.allSubTypes[groupIndex][column];

        RankNewActivity.openRankPage(activity,
                actualType,
                actualSubType,
                activity.allRankTypes[groupIndex],
                activity.allSubTypes[groupIndex],
                activity.headers[groupIndex],
                activity.headerValues[groupIndex][column],
                activity.headerValues[groupIndex]);
    }
}
