/*
 * Animates the tapped home page view, records an analytics event and opens CatalogPageActivity
 * with four fixed extras.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.analytics.tracking.android.EasyTracker;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class HomeCatalogPageClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    HomeCatalogPageClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	Animation animation = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
        view.startAnimation(animation);

        EasyTracker.getTracker();
        AnalyticsUtil.trackEvent2("", "", "");
        Intent intent = new Intent(activity, CatalogPageActivity.class);
        // The extras are a single byte, two byte arrays and a string; their keys and types are
        // exactly what the opened screen receives, so changing either changes its input.
        intent.putExtra("symbolListType", (byte) 82);
        intent.putExtra("market", new byte[]{'h', 's'});
        intent.putExtra("stockType", new byte[]{'a', 'g', 0, 0});
        intent.putExtra("catalogRankName", "沪深A");
        activity.startActivity(intent);
    }
}
