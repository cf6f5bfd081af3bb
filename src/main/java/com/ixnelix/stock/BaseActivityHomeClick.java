/*
 * Handles the home button on MyBaseActivity screens: it logs an analytics event tagged with the
 * current title text, plays the click animation on the pressed view, then opens HomePageActivity.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class BaseActivityHomeClick implements View.OnClickListener {
        final MyBaseActivity myBaseActivity;

        BaseActivityHomeClick(final MyBaseActivity activity) {
                myBaseActivity = activity;
        }

        @Override
        public final void onClick(final View v) {
                AnalyticsUtil.trackEvent2(myBaseActivity.titleView.getText().toString(), "主页", "主页");
                final Animation shake = AnimationUtils.loadAnimation(myBaseActivity, R.anim.image_view_click);
                v.startAnimation(shake);
                Intent intent = new Intent(myBaseActivity, HomePageActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // HomePageActivity in the task and returns to it, instead of stacking another
                // copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myBaseActivity.startActivity(intent);
        }
}
