/*
 * Opens the rank page for one cell of a paged grid in RankNewActivity. It passes the chosen type
 * and subtype together with the whole group's types, subtypes, header and header values.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RankItemClickListener implements View.OnClickListener {

    final RankNewActivity activity;

    final int groupIndex;

    final int column;

    final int page;

    RankItemClickListener(RankNewActivity activity, int groupIndex, int column,
            int page) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.column = column;
        this.page = page;
    }

    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));

        // Each page holds 6 columns, so the flat index is column + page * 6; for example, column 2
        // on page 1 reads entry 8.
        final String actualType = activity.allRankTypes[groupIndex][column
                + page * 6];
        final String actualSubType = activity.allSubTypes[groupIndex][column
                + page * 6];
        RankNewActivity.openRankPage(activity,
                actualType,
                actualSubType,
                activity.allRankTypes[groupIndex],
                activity.allSubTypes[groupIndex],
                activity.headers[groupIndex],
                activity.headerValues[groupIndex][column + page * 6],
                activity.headerValues[groupIndex]);
    }
}
