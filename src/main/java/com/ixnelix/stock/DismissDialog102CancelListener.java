/*
 * Cancel handler, run on back key or outside touch, that removes dialog 102 so the activity
 * recreates it next time.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class DismissDialog102CancelListener implements DialogInterface.OnCancelListener {
	final MineActivity activity;

	DismissDialog102CancelListener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(102);
	}
}
