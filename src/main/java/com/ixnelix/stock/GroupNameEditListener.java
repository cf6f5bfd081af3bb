/*
 * Renames the page's selected group to the typed text through the database helper, then removes
 * dialog 1003 whatever the result.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.EditText;

import com.ixnelix.stock.data.MyStockPage;
import com.zenlato.ui.ToastUtil;

final class GroupNameEditListener implements View.OnClickListener {
	final MineActivity activity;
	final EditText nameInput;
	final MyStockPage group;

	GroupNameEditListener(MineActivity activity, EditText nameInput, MyStockPage group) {
		super();
		this.activity = activity;
		this.nameInput = nameInput;
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		String newName = nameInput.getText().toString();

		String errorMsg = activity.dbHelper.renameGroup(group.selectedGroupId, newName);
		// Any non-empty returned text is shown as a toast instead of reloading; only a null or
		// empty result leads to a page reload.
		if (errorMsg != null && !"".equals(errorMsg)) {
			ToastUtil.showLong(activity, errorMsg);
		} else {
			group.load();
		}
		activity.removeDialog(1003);
	}
}
