/*
 * Removes dialog 205 when it is cancelled, so the activity drops it and builds a new one on the
 * next showDialog.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class Dialog205CancelListener implements DialogInterface.OnCancelListener {
	final StockPageActivity owner;
	Dialog205CancelListener(final StockPageActivity activity){
		owner = activity;
	}
	
	public final void onCancel(final DialogInterface dialog) {
        owner.removeDialog(205);
	}
}
