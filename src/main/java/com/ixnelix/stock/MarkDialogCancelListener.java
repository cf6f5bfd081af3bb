/*
 * Removes dialog 10 when the user cancels it, for example with the back key, so the next
 * showDialog(10) creates it again.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class MarkDialogCancelListener implements DialogInterface.OnCancelListener {

	MarkDialogCancelListener(MarkListActivity activity){
		this.activity = activity;
	}
	
	final MarkListActivity activity;
		
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(10);
	}

}
