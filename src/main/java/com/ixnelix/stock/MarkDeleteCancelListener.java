/*
 * Closes the mark delete confirmation, dialog 10, without deleting anything.
 */
package com.ixnelix.stock;

import android.view.View;

final class MarkDeleteCancelListener implements View.OnClickListener {

	MarkDeleteCancelListener(MarkListActivity activity){
		this.activity = activity;
	}
	
	final MarkListActivity activity;
		
	@Override
	public final void onClick(View view) {
		activity.removeDialog(10);
	}

}
