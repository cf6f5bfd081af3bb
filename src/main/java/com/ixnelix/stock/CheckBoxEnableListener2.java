/*
 * Enables the alert text field at index only while the checkbox at the same index is checked.
 */
package com.ixnelix.stock;

import android.view.View;

final class CheckBoxEnableListener2 implements View.OnClickListener {
	CheckBoxEnableListener2(StockPageActivity stockPageActivity, final int index) {
		this.page = stockPageActivity;
		this.index = index;
	}

	final StockPageActivity page;
	final int index;

	@Override
	public final void onClick(View view) {
		// alertCheckBoxes and alertEditTexts are parallel arrays, so index must be valid in both.
		if (page.alertCheckBoxes[index].isChecked()) {
			page.alertEditTexts[index].setEnabled(true);
		} else {
			page.alertEditTexts[index].setEnabled(false);
		}
	}
}
