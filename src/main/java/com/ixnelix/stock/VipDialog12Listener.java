/*
 * Chooses the dialog that follows dialog 12 from the nui_is_vip flag in NGB_USER_INFO: dialog 13
 * when the flag is set, 15 when it is unset or absent. Dialog 12 is then removed.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class VipDialog12Listener implements View.OnClickListener {
	final SettingActivity activity;

	VipDialog12Listener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences prefs = this.activity.getSharedPreferences(
				"NGB_USER_INFO", Context.MODE_PRIVATE);
		boolean ivdv = prefs.getBoolean("nui_is_vip", false);
		if (ivdv)
			this.activity.showDialog(13);
		else
			this.activity.showDialog(15);
		this.activity.removeDialog(12);
	}
}
