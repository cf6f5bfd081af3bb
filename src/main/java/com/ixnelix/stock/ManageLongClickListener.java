/*
 * Long-press handler that calls MyStockManagerActivity.requestServerList. Returning false leaves
 * the press unconsumed.
 */
package com.ixnelix.stock;

import android.view.View;

final class ManageLongClickListener implements View.OnLongClickListener {
	final MyStockManagerActivity activity;

	ManageLongClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View arg0) {
		MyStockManagerActivity.requestServerList(activity);
		return false;
	}
}
