/*
 * Button handler on MobileBindActivity that removes dialog 100, so the next showDialog builds it
 * again.
 */
package com.ixnelix.stock;

import android.view.View;

final class DismissDialog100Listener implements View.OnClickListener {
	final MobileBindActivity activity;

	DismissDialog100Listener(MobileBindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(100);
	}
}
