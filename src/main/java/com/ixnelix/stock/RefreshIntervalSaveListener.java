/*
 * Validates and saves the refresh settings from dialog 204 into the given preferences. The
 * autoRefresh constructor flag, not the checkbox, picks which lower bound applies. The checkbox
 * state is what gets saved as auto_refresh.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlato.common.MessageHolder;

final class RefreshIntervalSaveListener implements DialogInterface.OnClickListener {
	RefreshIntervalSaveListener(StockPageActivity activity, final CheckBox checkBox, final EditText editText, final boolean autoRefresh, final int minInterval, final SharedPreferences preferences) {
		this.page = activity;
		this.checkBox = checkBox;
		this.editText = editText;
		this.autoRefresh = autoRefresh;
		this.minInterval = minInterval;
		this.preferences = preferences;
	}

	final StockPageActivity page;
	final CheckBox checkBox;
	final EditText editText;
	final boolean autoRefresh;
	final int minInterval;
	final SharedPreferences preferences;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final boolean isChecked = checkBox.isChecked();
		String timeGap = editText.getText().toString();
		// Blank or whitespace-only text falls back to 8 seconds; text that is not an integer makes
		// parseInt throw.
		int gap = 8;
		if (timeGap != null && !"".equals(timeGap.trim())) {
			gap = Integer.parseInt(timeGap);
		}
		// 普通用户无法保存低于下限的间隔时间
		if (!autoRefresh && gap < minInterval) {
			MessageHolder.message = "普通用户刷新间隔时间最低不小于" + minInterval
					+ "秒，请重新设置！";
			page.showDialog(9999);
		} else if (autoRefresh && gap <= 0) {
			MessageHolder.message = "刷新间隔时间最低不小于" + page.defaultMode
					+ "秒，请重新设置！";
			page.showDialog(9999);
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("auto_refresh", isChecked);
			editor.putInt("time_gap", gap);
			editor.commit();
		}
		// Dialog 204 is removed in all three branches, so a rejected value closes the dialog as
		// well.
		page.removeDialog(204);
	}
}
