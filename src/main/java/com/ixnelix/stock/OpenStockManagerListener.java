/*
 * Logs an analytics event, plays the click animation, and starts MyStockManagerActivity for a
 * result with request code 202, so its outcome returns to the activity's onActivityResult under
 * that code.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class OpenStockManagerListener implements View.OnClickListener {
	final MineActivity activity;

	OpenStockManagerListener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsUtil.trackEvent2("我的自选","自选管理","自选管理");
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		v.startAnimation(anim);

		Intent intent = new Intent(activity, MyStockManagerActivity.class);
		activity.startActivityForResult(intent, 202);
	}
}
