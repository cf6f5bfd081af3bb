/*
 * Handles the home button on MyBaseListActivity screens: it logs an analytics event under the
 * current title text, plays the click animation on the pressed view, then opens HomePageActivity.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class ListActivityHomeClick implements View.OnClickListener {
        final MyBaseListActivity activity;

        ListActivityHomeClick(final MyBaseListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                AnalyticsUtil.trackEvent2(activity.titleView.getText().toString(), "主页", "主页");
                final Animation shake = AnimationUtils.loadAnimation(
                                activity, R.anim.image_view_click);
                v.startAnimation(shake);
                Intent intent = new Intent(activity, HomePageActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // HomePageActivity in the task and returns to it, rather than pushing a second
                // copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
        }
}
