/*
 * Button handler on the base activity that removes dialog 7001, so the next showDialog builds it
 * again.
 */
package com.ixnelix.stock;

import android.view.View;

final class DismissDialog7001Listener implements View.OnClickListener {
	final MyBaseActivity activity;

	DismissDialog7001Listener(MyBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(7001);
	}
}
