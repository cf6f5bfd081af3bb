/*
 * Removes dialog 203 when it is cancelled, e.g. by the back key, so it is rebuilt next time.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class Dialog203CancelListener implements DialogInterface.OnCancelListener {
	Dialog203CancelListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onCancel(DialogInterface dialog) {
		page.removeDialog(203);
	}
}
