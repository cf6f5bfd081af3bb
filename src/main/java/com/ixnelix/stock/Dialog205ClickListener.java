/*
 * Confirm button of dialog 205. It removes the dialog, so the next showDialog builds it again.
 */
package com.ixnelix.stock;

import android.view.View;

final class Dialog205ClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	Dialog205ClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	// 点击确定
	public final void onClick(final View v){
		owner.removeDialog(205);

	}
}
