/*
 * Home-page handler for the online trade entry. It plays the click animation, logs an analytics
 * event naming the home page and online trade, and then opens OpenAccountActivity.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class HomePageOnlineTradeClickListener implements View.OnClickListener {
	final HomePageActivity activity;
	HomePageOnlineTradeClickListener(HomePageActivity a){
		activity=a;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		AnalyticsUtil.trackEvent2("首页", "在线交易", "在线交易");
		Intent intent=new Intent(activity,OpenAccountActivity.class);
		activity.startActivity(intent);
	}
}
