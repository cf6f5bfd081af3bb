/*
 * Logs the user out. It clears the saved login in USER_INFORMATION, wipes every key in
 * NGB_USER_INFO and sets the title to the logged-out text. It then starts BackgroundService with a
 * restart action and removes dialog 100.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.ixnelix.stock.service.BackgroundService;

import java.util.Set;

/**
 * 退出登录功能的监听器
 */
final class SystemUserLogoutListener implements View.OnClickListener {
	final SystemUserActivity activity;

	SystemUserLogoutListener(SystemUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Putting null removes the key under SharedPreferences rules, so cookie, name and password
		// are gone and save_pwd reads false.
		editor.putString("cookie", null);
		editor.putString("user_name", null);
		editor.putString("user_pwd", null);
		editor.putBoolean("save_pwd", false);
		editor.commit();

		// VIP用户信息
		preferences = activity.getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Each existing key is removed, including nui_is_vip, so the VIP dialog listeners then
		// treat the user as non-VIP.
		Set<String> prefKeys = preferences.getAll().keySet();
		for (String prefKey : prefKeys) {
			editor.remove(prefKey);
		}
		editor.commit();
		activity.titleView.setText("未登录");

		// The background service is sent the restart action after the stored login is gone, so it
		// starts again without it.
		Intent intent = new Intent(activity, BackgroundService.class);
		intent.setAction("com.zenlato.stock.messagepush.RESTART");
		activity.startService(intent);

		activity.removeDialog(100);
	}
}
