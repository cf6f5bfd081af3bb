/*
 * When the current tab holds a MyHoldListPage, deletes every row of t_stock and removes dialog
 * 1000; otherwise the click changes nothing.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.data.MyHoldListPage;

final class DeleteAllStocksListener implements View.OnClickListener {
	final MineActivity activity;

	DeleteAllStocksListener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.tabPages[activity.currentTab] instanceof MyHoldListPage) {
			activity.dbHelper.database.execSQL("delete from  t_stock");
			activity.removeDialog(1000);
		}
	}
}
