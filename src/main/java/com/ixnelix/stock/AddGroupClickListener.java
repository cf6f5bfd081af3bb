/*
 * Click handler for the stock manager screen. It logs an analytics event, plays the shared click
 * animation on the tapped view, then asks the activity to show managed dialog 1006.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class AddGroupClickListener implements View.OnClickListener {
	final MyStockManagerActivity activity;

	AddGroupClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.trackEvent2("我的自选", "自选管理", "添加组合");
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		activity.showDialog(1006);
	}
}
