/*
 * Validates and saves the auto-refresh setting from dialog 10. A non-VIP interval below minGap, or
 * a VIP interval of zero or less, sets the shared message and opens dialog 9999. Otherwise
 * auto_refresh and time_gap are committed to the given preferences. Dialog 10 is removed in every
 * case.
 */
package com.ixnelix.stock;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.common.MessageHolder;

final class SaveRefreshSettingsListener implements View.OnClickListener {
	final SettingActivity activity;
	final boolean isVip;
	final int minGap;
	final SharedPreferences preferences;

	SaveRefreshSettingsListener(SettingActivity activity,
			boolean isVip, int minGap, SharedPreferences preferences) {
		this.activity = activity;
		this.isVip = isVip;
		this.minGap = minGap;
		this.preferences = preferences;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		boolean autoChecked = this.activity.autoRefreshCheck.isChecked();
		String gap = this.activity.timeGapEdit.getText().toString();
		// Blank or whitespace-only text falls back to an interval of 8.
		int mgap = 8;
		if (gap != null && !"".equals(gap.trim()))
			mgap = Integer.parseInt(gap);
		// Example: with minGap 10, a non-VIP user entering "5" gets the error dialog, while "12"
		// is saved.
		if (!isVip && mgap < minGap) {
			MessageHolder.message = "普通用户刷新间隔时间最低不小于" + minGap + "秒，请重新设置！";
			this.activity.showDialog(9999);
		} else {
			if (isVip && mgap <= 0) {
				MessageHolder.message = "刷新间隔时间最低不小于"
						+ this.activity.syncMode + "秒，请重新设置！";
				this.activity.showDialog(9999);
			} else {
				SharedPreferences.Editor editor = this.preferences.edit();
				editor.putBoolean("auto_refresh", autoChecked);
				editor.putInt("time_gap", mgap);
				editor.commit();
			}
		}
		this.activity.removeDialog(10);
	}
}
