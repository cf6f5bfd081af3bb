/*
 * Handles a tap on the auto-refresh setting entry. It plays the click animation and records an
 * analytics event, then opens dialog 10 for a logged-in user; otherwise it sets the shared message
 * text and opens dialog 7001.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.common.MessageHolder;

final class AutoRefreshSettingClickListener implements View.OnClickListener {
	final SettingActivity activity;

	AutoRefreshSettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		AnalyticsUtil.trackEvent2("设置", "行情自动刷新", "行情自动刷新");
		SharedPreferences settings = this.activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		// Any stored user name counts as logged in; only an absent key takes the dialog 7001
		// branch.
		String un = settings.getString("user_name", null);
		if (un != null) {
			this.activity.showDialog(10);
		} else {
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			this.activity.showDialog(7001);
		}

	}
}
