/*
 * Removes dialog 16 when it is cancelled, so the activity builds it anew on the next
 * showDialog(16).
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class Dialog16CancelListener implements DialogInterface.OnCancelListener {
	final SettingActivity activity;

	Dialog16CancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.removeDialog(16);
	}
}
