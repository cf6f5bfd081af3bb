/*
 * Handles a query button on MyBaseListActivity screens by logging an analytics event under the
 * current title, playing the click animation on the pressed view and showing dialog 8002.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class ListActivityQueryAnimClick implements View.OnClickListener {
        final MyBaseListActivity activity;

        ListActivityQueryAnimClick(final MyBaseListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                // The title is read at click time, so the event carries the screen title showing
                // when the button is pressed.
                AnalyticsUtil.trackEvent2(activity.titleView.getText().toString(), "查询", "查询");
                final Animation shake = AnimationUtils.loadAnimation(
                                activity, R.anim.image_view_click);
                v.startAnimation(shake);
                activity.showDialog(8002);
        }
}
