/*
 * Propagates a group row's checkbox to the stock rows beneath it through the activity's shared
 * checkedMap.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.CheckBox;

final class CheckSelectListener implements View.OnClickListener {
	final StockListAdapter adapter;
	final int position;

	CheckSelectListener(StockListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CheckBox block = (CheckBox) v;
		// A group row's check state is applied to all rows up to the next group
		if (block.isChecked()) {
			int i;
			boolean needRefresh = false;
			// Skips the loop for the last row, which has nothing below it.
			if (position < adapter.activity.isGroupRow.size() - 1) {
				// Stops at the next group row or the end of the list. With groups at 0 and 4,
				// tapping 0 marks positions 1 to 3.
				for (i = position + 1; i < adapter.activity.isGroupRow.size()
						&& !adapter.activity.isGroupRow.get(i); i++) {
					adapter.activity.checkedMap.put(i, true);
					if (!needRefresh)
						needRefresh = true;
				}
			}
			// Redraws only when a child row changed, so checking an empty group does no refresh.
			if (needRefresh)
				adapter.notifyDataSetChanged();
			adapter.activity.checkedMap.put(position, true);
		} else {
			// For any row but the last, unchecking clears the children, refreshes the list and
			// clears select-all. The last row only updates itself.
			if (position < adapter.activity.isGroupRow.size() - 1) {
				for (int i = position + 1; i < adapter.activity.isGroupRow
						.size() && !adapter.activity.isGroupRow.get(i); i++)
					adapter.activity.checkedMap.put(i, false);
				adapter.notifyDataSetChanged();
				if (adapter.activity.selectAllBox.isChecked())
					adapter.activity.selectAllBox.setChecked(false);
			}
			adapter.activity.checkedMap.put(position, false);
		}
	}
}
