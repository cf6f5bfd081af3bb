/*
 * Deletes the messages whose ids MessageDeleteClickListener gathered, through
 * MessageManagerActivity.deleteSelected, then closes dialog 1000.
 */
package com.ixnelix.stock;

import android.view.View;

final class MessageDeleteConfirmListener implements View.OnClickListener {

	MessageDeleteConfirmListener(MessageManagerActivity activity){
		this.activity = activity;
	}
	
	final MessageManagerActivity activity;
		
	@Override
	public final void onClick(View view) {
		MessageManagerActivity.deleteSelected(activity);
		activity.removeDialog(1000);
	}

}
