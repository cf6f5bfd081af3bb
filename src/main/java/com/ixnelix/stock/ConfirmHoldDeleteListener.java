/*
 * Acts only when the current tab page is a MyHoldListPage: it calls removeHold and removes dialog
 * 102. On any other tab the click does nothing and the dialog stays.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.data.MyHoldListPage;

final class ConfirmHoldDeleteListener implements View.OnClickListener  {
	final MineActivity activity;

	ConfirmHoldDeleteListener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.tabPages[activity.currentTab] instanceof MyHoldListPage) {
			MyHoldListPage page = (MyHoldListPage) activity.tabPages[activity.currentTab];

			page.removeHold();

			activity.removeDialog(102);
		}
	}
}
