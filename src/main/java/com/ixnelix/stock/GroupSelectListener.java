/*
 * Dialog item handler that records the tapped index i in the page's selectedGroupIndex, leaving
 * the dialog open and acting on nothing else.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

import com.ixnelix.stock.data.MyStockPage;

final class GroupSelectListener implements DialogInterface.OnClickListener {
	final MineActivity activity;
	final MyStockPage group;

	GroupSelectListener(MineActivity activity, MyStockPage group) {
		super();
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		group.selectedGroupIndex = i;
	}
}
