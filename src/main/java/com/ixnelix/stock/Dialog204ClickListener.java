/*
 * Dialog button handler that removes dialog 204 whichever button was pressed, ignoring the which
 * argument.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class Dialog204ClickListener implements DialogInterface.OnClickListener {
	Dialog204ClickListener(StockPageActivity stockPageActivity) {
		this.page = stockPageActivity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		page.removeDialog(204);
	}
}
