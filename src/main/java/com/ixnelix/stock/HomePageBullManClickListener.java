/*
 * Home-page handler for the BullMan entry. It animates the tapped view, records an analytics event
 * whose category is the home page and whose action and label are both the ranking name, then
 * starts BullManActivity.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.sm.BullManActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class HomePageBullManClickListener implements View.OnClickListener {
	final HomePageActivity activity;
	HomePageBullManClickListener(HomePageActivity a){
		activity=a;;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		AnalyticsUtil.trackEvent2("首页", "牛人榜", "牛人榜");
		Intent intent=new Intent(activity,BullManActivity.class);
		activity.startActivity(intent);
	}
}
