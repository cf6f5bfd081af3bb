/*
 * Stores the chosen rights-adjustment option from dialog 202, persists it, reloads the data and
 * closes the dialog.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.DialogInterface;

final class RightsAdjustClickListener implements DialogInterface.OnClickListener {
	RightsAdjustClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		// The list position becomes rightsAdjustment; the tab listeners draw a different K-line
		// icon for 0 and for 1.
		page.rightsAdjustment = index;
		page.getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE).edit()
				.putInt("rights_adjustment", page.rightsAdjustment).commit();
		page.refreshCurrentData();
		page.removeDialog(202);
	}
}
