/*
 * Applies a pick from the sort dialog: the tapped position becomes the activity's sort index, the
 * current tab is reloaded with it, and the dialog is then removed.
 */
package com.ixnelix.stock.sm;

import android.content.DialogInterface;

final class BullManDialogClickListener implements DialogInterface.OnClickListener {
	final BullManActivity activity;
	BullManDialogClickListener(BullManActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sortIndex = which;
		activity.loadTab(activity.currentTab);
		// sort selection dialog
		activity.removeDialog(304);
	}
}
