/*
 * Removes dialog 204 when it is cancelled, so the stock page rebuilds it fresh when it is next
 * shown.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class Dialog204CancelListener implements DialogInterface.OnCancelListener {
	Dialog204CancelListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onCancel(DialogInterface dialog) {
		page.removeDialog(204);
	}
}
