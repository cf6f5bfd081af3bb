/*
 * Confirms a removal: deletes the fragment's selected alert, then removes dialog 100 so the next
 * showDialog rebuilds it.
 */
package com.ixnelix.stock.data;

import android.view.View;

final class ConfirmDeleteClickListener implements View.OnClickListener {

	final AlertListFragment fragment;

	ConfirmDeleteClickListener(AlertListFragment alertlistfragment) {
		fragment = alertlistfragment;
	}

	public final void onClick(View v) {
		AlertListFragment.deleteSelectedAlert(fragment);
		fragment.activity.removeDialog(100);
	}
}
