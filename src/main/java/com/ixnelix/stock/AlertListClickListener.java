/*
 * Closes dialog 201 and then opens the alert list screen from the stock page.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

final class AlertListClickListener implements View.OnClickListener {
	AlertListClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		page.removeDialog(201);
		Intent intent = new Intent(page, AlertListActivity.class);
		page.startActivity(intent);
	}
}
