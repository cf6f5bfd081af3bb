/*
 * Handles a tap on an alert row by storing its position in the fragment's selectedIndex and
 * opening dialog 6002, which reads that selection.
 */
package com.ixnelix.stock.data;

import android.view.View;
import android.widget.AdapterView;

final class AlertItemClickListener implements AdapterView.OnItemClickListener {

	final AlertListFragment fragment;

	AlertItemClickListener(AlertListFragment alertlistfragment) {
		fragment = alertlistfragment;
	}

	public final void onItemClick(AdapterView adapterview, View view, int index,
			long arg3) {
		// Positions at or past alerts.size() are ignored.
		if (index < fragment.alerts.size()) {
			fragment.selectedIndex = index;
			fragment.activity.showDialog(6002);
		}
	}
}
