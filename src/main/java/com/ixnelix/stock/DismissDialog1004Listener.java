/*
 * Dialog button handler, ignoring which button was pressed, that removes dialog 1004 so it is
 * rebuilt when shown again.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class DismissDialog1004Listener implements DialogInterface.OnClickListener {
	final MineActivity activity;

	DismissDialog1004Listener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(1004);
	}
}
