/*
 * Saves the manual server choice from the server settings dialog into settingsPrefs, then reloads
 * StockGroupModel and closes dialog 11.
 */
package com.ixnelix.stock;

import android.content.SharedPreferences;
import android.view.View;

import com.zenlato.common.MessageHolder;
import com.zenlato.net.StockGroupModel;

final class SaveServerClickListener implements View.OnClickListener {
	final NetSettingActivity activity;

	SaveServerClickListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean manualSetting = activity.manualCheckBox.isChecked();
		String manualUrl = activity.manualUrlInput.getText().toString();
		// A blank or whitespace-only URL saves nothing, not even the checkbox state, and shows
		// message dialog 9999 instead.
		if (manualUrl != null && !("".equals(manualUrl.trim()))) {
			SharedPreferences.Editor configEditor = activity.settingsPrefs.edit();
			configEditor.putBoolean("server_manual_setting", manualSetting);
			configEditor.putString("server_manual_url", manualUrl);
			// commit writes synchronously, so the reload below sees the new values.
			configEditor.commit();
		} else {
			MessageHolder.message = "服务器地址不能为空，请重新设置！";
			activity.showDialog(9999);
		}
		// Runs on both paths, so the reload and dialog close happen even when nothing was saved.
		StockGroupModel.reload();
		activity.removeDialog(11);
	}
}
