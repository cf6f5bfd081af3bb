/*
 * When a dialog is cancelled, removes managed dialog 12, so the next showDialog(12) builds it
 * afresh.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
	final NetSettingActivity activity;

	CancelDialogListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(12);
	}
}
