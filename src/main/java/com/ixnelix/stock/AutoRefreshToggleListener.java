/*
 * Enables the interval editor and its plus and minus buttons while the auto-refresh checkbox is
 * checked, and disables all three otherwise, so the interval can only be edited with auto-refresh
 * on.
 */
package com.ixnelix.stock;

import android.view.View;

final class AutoRefreshToggleListener implements View.OnClickListener {
	final SettingActivity activity;

	AutoRefreshToggleListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.autoRefreshCheck.isChecked()) {
			this.activity.timeGapEdit.setEnabled(true);
			this.activity.addOneButton.setEnabled(true);
			this.activity.removeOneButton.setEnabled(true);
		} else {
			this.activity.timeGapEdit.setEnabled(false);
			this.activity.addOneButton.setEnabled(false);
			this.activity.removeOneButton.setEnabled(false);
		}
	}
}
