/*
 * Removes dialog 16 without animation, so a later showDialog(16) builds it fresh.
 */
package com.ixnelix.stock;

import android.view.View;

final class DismissDialog16Listener implements View.OnClickListener {
	final SettingActivity activity;

	DismissDialog16Listener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.removeDialog(16);
	}
}
