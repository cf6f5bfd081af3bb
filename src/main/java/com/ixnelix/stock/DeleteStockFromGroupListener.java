/*
 * Removes the page's selected symbol from its selected group in t_mystock, reloads the page and
 * removes dialog 1002.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.data.MyStockPage;
import com.zenlato.model.GroupCreateRequest;

final class DeleteStockFromGroupListener implements View.OnClickListener {
	final MineActivity activity;
	final MyStockPage group;

	DeleteStockFromGroupListener(MineActivity activity, MyStockPage group) {
		super();
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		String groupName = group.selectedName;
		String symbol = group.selectedSymbol;
		GroupCreateRequest groupInfo = activity.dbHelper.getGroupByName(groupName);
		// Only rows matching both the looked-up group id and the bound symbol are deleted, so the
		// same stock in other groups is kept.
		activity.dbHelper.database.execSQL("delete from t_mystock where mygroupid = " + groupInfo.getId() + "  and stocksymbol = ?", new Object[] { symbol });
		group.load();
		activity.removeDialog(1002);
	}
}
