/*
 * Removes dialog 14 without animation, so a later showDialog(14) builds it fresh.
 */
package com.ixnelix.stock;

import android.view.View;

final class DismissDialog14Listener implements View.OnClickListener {
	final SettingActivity activity;

	DismissDialog14Listener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.removeDialog(14);
	}
}
