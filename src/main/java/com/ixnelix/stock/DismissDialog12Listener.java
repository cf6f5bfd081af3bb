/*
 * Removes dialog 12 without animation, so a later showDialog(12) builds it fresh.
 */
package com.ixnelix.stock;

import android.view.View;

final class DismissDialog12Listener implements View.OnClickListener {
	final SettingActivity activity;

	DismissDialog12Listener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.removeDialog(12);
	}

}
