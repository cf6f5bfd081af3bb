/*
 * Confirm button of dialog 206. It removes the dialog, the same step its cancel listener takes.
 */
package com.ixnelix.stock;

import android.view.View;

final class Dialog206ClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	Dialog206ClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	// 点击确定
	public final void onClick(final View v){
		owner.removeDialog(206);
	}
}
