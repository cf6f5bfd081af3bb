/*
 * Click handler that logs an analytics event, animates the tapped view and returns to
 * HomePageActivity.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class HomeButtonClickListener implements View.OnClickListener {
	final MyStockManagerActivity activity;

	HomeButtonClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.trackEvent2("自选管理", "主页", "主页");
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		Intent intent = new Intent(activity, HomePageActivity.class);
		// CLEAR_TOP closes any activities above an existing HomePageActivity in the task, instead
		// of stacking another home page on top of them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
