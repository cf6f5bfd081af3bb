/*
 * Cancel handler, run on back key or outside touch, that removes dialog 8001 from the base
 * activity so it is recreated.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class DismissDialog8001CancelListener implements DialogInterface.OnCancelListener {
	final MyBaseActivity activity;

	DismissDialog8001CancelListener(MyBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(8001);
	}
}
