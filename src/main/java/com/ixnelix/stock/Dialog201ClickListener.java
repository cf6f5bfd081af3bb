/*
 * Dismisses dialog 201 on the stock page when the attached view is clicked.
 */
package com.ixnelix.stock;

import android.view.View;

final class Dialog201ClickListener implements View.OnClickListener {
	Dialog201ClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		page.removeDialog(201);
	}
}
