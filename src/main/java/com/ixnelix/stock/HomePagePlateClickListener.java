/*
 * Home-page handler for the plate entry. It animates the tapped view, fetches the EasyTracker
 * tracker, logs a home-page plate analytics event through AnalyticsUtil, and then opens
 * IndustryPlateMainActivity.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.analytics.tracking.android.EasyTracker;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class HomePagePlateClickListener implements View.OnClickListener {
	final HomePageActivity activity;
	HomePagePlateClickListener(HomePageActivity a){
		activity=a;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		EasyTracker.getTracker();
		AnalyticsUtil.trackEvent2("首页", "板块", "板块");
		Intent intent=new Intent(activity,IndustryPlateMainActivity.class);
		activity.startActivity(intent);
	}
}
