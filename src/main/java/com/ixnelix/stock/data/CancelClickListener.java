/*
 * Closes dialog 100 without changing any alert; removeDialog discards it, so the next
 * showDialog(100) builds it again.
 */
package com.ixnelix.stock.data;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final AlertListFragment fragment;

	CancelClickListener(AlertListFragment alertlistfragment) {
		fragment = alertlistfragment;
	}

	public final void onClick(View v) {
		fragment.activity.removeDialog(100);
	}
}
