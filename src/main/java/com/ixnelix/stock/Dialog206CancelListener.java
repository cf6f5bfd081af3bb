/*
 * On cancel, removes dialog 206 from the owning activity, so it is recreated when shown again.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class Dialog206CancelListener implements DialogInterface.OnCancelListener {
	final StockPageActivity owner;
	Dialog206CancelListener(final StockPageActivity activity){
		owner = activity;
	}
	
	public final void onCancel(final DialogInterface dialog) {
		owner.removeDialog(206);
	}
}
