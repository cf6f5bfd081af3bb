/*
 * Handles the open-account button on a row. It animates the tapped view, then routes by login
 * state and by stored phone numbers. Logged-in users with a known mobile go to MobileBindActivity.
 * Logged-in users without one go to MobileVerifyActivity. Both receive the row's open URL and
 * company name. Users who are not logged in get login dialog 7001.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AppUtil;
import com.zenlato.common.MessageHolder;

final class OpenAccountClickListener implements View.OnClickListener {

	final OpenAccountAdapter adapter;
	final String openUrl;
	final String companyName;

	OpenAccountClickListener(OpenAccountAdapter adapter, String openUrl,
			String companyName) {
		this.adapter = adapter;
		this.openUrl = openUrl;
		this.companyName = companyName;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(adapter.activity.activity,
				R.anim.image_view_click));
		if (AppUtil.isLoggedIn(adapter.activity)) {
			SharedPreferences userPreferences = adapter.activity
					.getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE);
			String nuiOpenMobile = userPreferences.getString("nui_open_mobile",
					null);
			// Uses nui_open_mobile first and falls back to nui_user_mobile. TextUtils.isEmpty
			// treats null and "" alike, so an empty stored value also falls back.
			if (TextUtils.isEmpty(nuiOpenMobile))
				nuiOpenMobile = userPreferences.getString("nui_user_mobile",
						null);
			// A known number is forwarded in "mobile_bind" for binding. With neither key set, the
			// user is sent to verify a number instead.
			if (!TextUtils.isEmpty(nuiOpenMobile)) {
				Intent gotoBindMobileIntent = new Intent(
						adapter.activity, MobileBindActivity.class);
				gotoBindMobileIntent.putExtra("mobile_bind", nuiOpenMobile);
				gotoBindMobileIntent.putExtra("open_url", openUrl);
				gotoBindMobileIntent.putExtra("company", companyName);
				adapter.activity.startActivity(gotoBindMobileIntent);
			} else {
				Intent gotoVerifyMobileIntent = new Intent(
						adapter.activity, MobileVerifyActivity.class);
				gotoVerifyMobileIntent.putExtra("open_url", openUrl);
				gotoVerifyMobileIntent.putExtra("company", companyName);
				adapter.activity.startActivity(gotoVerifyMobileIntent);
			}
		} else {
			// The prompt text goes into the shared MessageHolder field before the dialog is
			// requested.
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			adapter.activity.showDialog(7001);
		}
	}
}
