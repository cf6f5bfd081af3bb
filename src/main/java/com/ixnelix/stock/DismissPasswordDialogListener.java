/*
 * Button handler that removes the password activity's dialog 1000, so the next showDialog builds
 * it again.
 */
package com.ixnelix.stock;

import android.view.View;

final class DismissPasswordDialogListener implements View.OnClickListener {
	final ModifyPasswordActivity activity;

	DismissPasswordDialogListener(ModifyPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(1000);
	}
}
