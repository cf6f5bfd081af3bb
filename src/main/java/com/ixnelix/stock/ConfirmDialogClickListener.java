/*
 * Confirms dialog 14 by running SettingActivity.restoreData on the activity. It then removes
 * dialog 14, so the dialog is rebuilt the next time it is shown.
 */
package com.ixnelix.stock;

import android.view.View;

final class ConfirmDialogClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ConfirmDialogClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SettingActivity.restoreData(this.activity);
		this.activity.removeDialog(14);
	}
}
