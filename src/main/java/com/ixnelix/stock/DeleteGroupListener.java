/*
 * Deletes the page's selected group, reloads the page and removes dialog 1001.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.data.MyStockPage;
import com.zenlato.model.GroupCreateRequest;

final class DeleteGroupListener implements View.OnClickListener {
	final MineActivity activity;
	final MyStockPage group;

	DeleteGroupListener(MineActivity activity, MyStockPage group) {
		super();
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		String groupName = group.selectedName;
		GroupCreateRequest groupInfo = activity.dbHelper.getGroupByName(groupName);
		// Member rows go first, keyed by the id looked up above; the group row itself is then
		// deleted by name with a bound argument.
		activity.dbHelper.database.execSQL("delete from t_mystock where mygroupid = " + groupInfo.getId());
		activity.dbHelper.database.execSQL("delete from t_mygroup where name = ? ", new Object[] { groupName });
		group.load();
		activity.removeDialog(1001);
	}
}
