/*
 * Cancel handler, run on back key or outside touch, that removes dialog 1002 so the activity
 * recreates it next time.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class DismissDialog1002CancelListener implements DialogInterface.OnCancelListener {
	final MineActivity activity;

	DismissDialog1002CancelListener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(1002);
	}
}
