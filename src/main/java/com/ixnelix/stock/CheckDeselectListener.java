/*
 * Handles taps on a stock row's checkbox by recording its state in the activity's shared
 * checkedMap, keyed by list position.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.CheckBox;

final class CheckDeselectListener implements View.OnClickListener {
	final StockListAdapter adapter;
	final int position;

	CheckDeselectListener(StockListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CheckBox block = (CheckBox) v;
		// Checking marks only this row; the group row is not rechecked, even when all its stocks
		// are.
		if (block.isChecked())
			adapter.activity.checkedMap.put(position, true);
		else {
			// Unchecking a stock also unchecks the group row above it
			int i = position;
			// Walks up to the nearest group row, for example from position 5 to a group at 2. It
			// relies on a group row existing above; otherwise the index drops below zero and
			// throws.
			while (true) {
				i--;
				if (adapter.activity.isGroupRow.get(i))
					break;
			}
			adapter.activity.checkedMap.put(i, false);
			adapter.notifyDataSetChanged();
			// At least one row is now unchecked, so select-all cannot stay checked.
			if (adapter.activity.selectAllBox.isChecked())
				adapter.activity.selectAllBox.setChecked(false);
			adapter.activity.checkedMap.put(position, false);
		}
	}
}
