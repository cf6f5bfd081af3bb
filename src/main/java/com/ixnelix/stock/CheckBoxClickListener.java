/*
 * Mirrors a row check box into the adapter's message list, storing "1" or "0" under "checked" in
 * the map at the fixed position.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.CheckBox;

import java.util.Map;

final class CheckBoxClickListener implements View.OnClickListener {
	final int position;
	final MessageManagerAdapter adapter;
	final CheckBox checkBox;

	CheckBoxClickListener(MessageManagerAdapter adapter, CheckBox checkBox, int position) {
		super();
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The box has already toggled when onClick runs, so this reads the new state.
		if (checkBox.isChecked()) {
			((Map) adapter.activity.messages.get(position)).put("checked", "1");
		} else {
			((Map) adapter.activity.messages.get(position)).put("checked","0");
		}
	}
}
