/*
 * Handles the second button of the VIP prompt. When nui_is_vip in NGB_USER_INFO is true it shows
 * dialog 14, whose confirm runs the restore; otherwise, including when the flag is absent, it
 * shows dialog 15. Dialog 12 is removed in both cases.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * VIP会员功能提示框第二个按钮的监听器
 */
final class SystemVipDialogSecondListener implements View.OnClickListener {
	final SystemActivity activity;

	SystemVipDialogSecondListener(SystemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SharedPreferences preferences = activity.getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE);
		if(preferences.getBoolean("nui_is_vip", false)) {
			activity.showDialog(14);
		} else {
			activity.showDialog(15);
		}
		activity.removeDialog(12);
	}
}
