/*
 * Closes the message delete confirmation, dialog 1000, without deleting. The next delete tap
 * rebuilds activity.selectedIds from scratch.
 */
package com.ixnelix.stock;

import android.view.View;

final class MessageDeleteCancelListener implements View.OnClickListener {

	MessageDeleteCancelListener(MessageManagerActivity activity){
		this.activity = activity;
	}
	
	final MessageManagerActivity activity;
		
	@Override
	public final void onClick(View view) {
		activity.removeDialog(1000);
	}

}
