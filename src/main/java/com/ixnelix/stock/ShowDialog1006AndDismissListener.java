/*
 * Dialog button handler that shows dialog 1006 and then removes dialog 1004, so dialog 1006 takes
 * the place of dialog 1004.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class ShowDialog1006AndDismissListener implements DialogInterface.OnClickListener {
	final MineActivity activity;

	ShowDialog1006AndDismissListener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showDialog(1006);
		activity.removeDialog(1004);
	}
}
