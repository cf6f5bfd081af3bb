/*
 * Button handler that removes dialog 1006, so the next showDialog builds it again.
 */
package com.ixnelix.stock;

import android.view.View;

final class DismissDialog1006Listener implements View.OnClickListener {
	final MineActivity activity;

	DismissDialog1006Listener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(1006);
	}
}
