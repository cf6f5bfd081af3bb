/*
 * Leaves the add-stock screen without a choice: clears the activity's selectedName, then finishes
 * with RESULT_OK and an empty intent that carries no extras.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class AddMyStockCancelClickListener implements View.OnClickListener {
	
	final AddMyStockActivity activity;
	
	AddMyStockCancelClickListener(AddMyStockActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.selectedName = null;
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
