/*
 * Closes the add-stock screen when its cancel control is clicked, by finishing the activity given
 * at construction.
 */
package com.ixnelix.stock;

import android.view.View;

final class AddMyStockCancelListener implements View.OnClickListener {
	final AddMyStockActivity activity;

	AddMyStockCancelListener(AddMyStockActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
