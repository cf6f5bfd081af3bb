/*
 * Cancel handler, run on back key or outside touch, that removes the password activity's dialog
 * 1000 so it is recreated.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class DismissPasswordDialogCancelListener implements DialogInterface.OnCancelListener {
	final ModifyPasswordActivity activity;

	DismissPasswordDialogCancelListener(ModifyPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(1000);
	}
}
