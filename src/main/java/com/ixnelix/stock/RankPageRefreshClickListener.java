/*
 * Refresh button for RankPageNewActivity: plays the click animation, logs an analytics event,
 * rebuilds the headers and reloads with the rank type already selected.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class RankPageRefreshClickListener implements View.OnClickListener {

    final RankPageNewActivity activity;

    RankPageRefreshClickListener(RankPageNewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));
        AnalyticsUtil.trackEvent2("排行", "刷新", "刷新");
        RankPageNewActivity.refreshHeaders(activity);
        activity.loadPage();
    }
}
