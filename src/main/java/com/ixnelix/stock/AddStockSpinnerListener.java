/*
 * Saves the group picked in a cursor-backed spinner by reading the first column of the selected
 * row and passing it to the owning activity.
 */
package com.ixnelix.stock;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

final class AddStockSpinnerListener implements AdapterView.OnItemSelectedListener {
	final AddMyStockActivity owner;
	final SimpleCursorAdapter adapter;

	AddStockSpinnerListener(final AddMyStockActivity addMyStockActivity, final SimpleCursorAdapter adapter2) {
		this.owner = addMyStockActivity;
		adapter = adapter2;
	}

	public final void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id) {
		// CursorAdapter.getItem moves the adapter's cursor to this position and returns it, so
		// column 0 below belongs to the selected row.
		final Cursor c = (Cursor) adapter.getItem(position);
		if(c != null && !c.isClosed()){
			final int groupId = c.getInt(0);
			this.owner.saveSelectedGroup(groupId);
			
		}
	}

	public final void onNothingSelected(final AdapterView<?> parent) {
		// no op
		
	}
}
