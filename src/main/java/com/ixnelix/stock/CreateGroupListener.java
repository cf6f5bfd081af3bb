/*
 * Creates a group from the typed name with a fixed second field, shows any error text the database
 * helper returns, reloads the group page, and removes dialog 1006 in both cases.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.EditText;

import com.ixnelix.stock.data.MyStockPage;
import com.zenlato.model.GroupCreateRequest;
import com.zenlato.ui.ToastUtil;

final class CreateGroupListener implements View.OnClickListener {
	final MineActivity activity;
	final EditText nameInput;
	final MyStockPage group;

	CreateGroupListener(MineActivity activity, EditText nameInput, MyStockPage group) {
		super();
		this.activity = activity;
		this.nameInput = nameInput;
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		String groupName = nameInput.getText().toString();
		// An empty name shows a toast and skips creation, but dialog 1006 is still removed below.
		if (groupName == null || "".equals(groupName)) {
			ToastUtil.showLong(activity, "组合名称不能为空");
		} else {
			GroupCreateRequest gcr = new GroupCreateRequest(groupName, "沪深股票");
			String errorMsg = activity.dbHelper.createGroup(gcr);
			if (errorMsg != null && !"".equals(errorMsg)) {
				ToastUtil.showLong(activity, errorMsg);
			}
			group.load();
		}
		activity.removeDialog(1006);
	}
}
