/*
 * Click handler that animates the tapped view, then branches on whether a user name is stored in
 * the USER_INFORMATION preferences. If one is, it shows dialog 12; if not, it puts a login prompt
 * into MessageHolder.message and shows dialog 7001.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.common.MessageHolder;

final class LoginCheckClickListener implements View.OnClickListener {
	final MyStockManagerActivity activity;

	LoginCheckClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		SharedPreferences userInfo = activity.getSharedPreferences(
				"USER_INFORMATION", Activity.MODE_PRIVATE);
		String userName = userInfo.getString("user_name", null);
		// Only presence is tested, so any stored user_name, even an empty one, takes the first
		// branch.
		if (userName != null)
			activity.showDialog(12);
		else {
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
	}
}
