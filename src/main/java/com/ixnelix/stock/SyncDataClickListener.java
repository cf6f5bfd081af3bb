/*
 * Handles the data-sync entry. It records an analytics event before the click animation, then
 * opens dialog 12 when a user name is stored in USER_INFORMATION; with none stored, it sets the
 * shared message and opens dialog 7001.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.common.MessageHolder;

final class SyncDataClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SyncDataClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AnalyticsUtil.trackEvent2("设置", "数据同步", "数据同步");
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		SharedPreferences settings = this.activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		// Only a missing key counts as not logged in.
		String un = settings.getString("user_name", null);
		if (un != null) {
			this.activity.showDialog(12);
		} else {
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			this.activity.showDialog(7001);
		}

	}
}
