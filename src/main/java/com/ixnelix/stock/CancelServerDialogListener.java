/*
 * Button handler that closes server settings dialog 11 by removing it, without saving anything.
 */
package com.ixnelix.stock;

import android.view.View;

final class CancelServerDialogListener implements View.OnClickListener {
	final NetSettingActivity activity;

	CancelServerDialogListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(11);
	}
}
