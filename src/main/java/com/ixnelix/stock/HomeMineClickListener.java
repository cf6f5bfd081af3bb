/*
 * Animates the tapped home page view, records an analytics event and starts MineActivity with no
 * extras and no result expected.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class HomeMineClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomeMineClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	// The animation is loaded fresh on every click from R.anim.image_view_click.
    	Animation animation = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
        view.startAnimation(animation);

        AnalyticsUtil.trackEvent2("", "", "");
        Intent intent = new Intent(activity, MineActivity.class);
        activity.startActivity(intent);
    }
}
