/*
 * Click handler for the stock manager screen. It logs an analytics event, plays the shared click
 * animation on the tapped view and then calls the activity's static openAddStock helper.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class AddStockClickListener implements View.OnClickListener {
	final MyStockManagerActivity activity;

	AddStockClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.trackEvent2("我的自选", "自选管理", "添加自选");
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		MyStockManagerActivity.openAddStock(activity);
	}
}
