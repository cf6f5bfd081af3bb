/*
 * Dialog button handler that calls moveStockToGroup on the group page, then removes dialog 1004 so
 * the next showDialog builds it afresh.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

import com.ixnelix.stock.data.MyStockPage;

final class ConfirmDeleteGroupListener implements DialogInterface.OnClickListener {
	final MineActivity activity;
	final MyStockPage group;

	ConfirmDeleteGroupListener(MineActivity activity, MyStockPage group) {
		super();
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		group.moveStockToGroup();
		activity.removeDialog(1004);
	}
}
