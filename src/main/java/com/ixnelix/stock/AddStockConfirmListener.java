/*
 * Handles the confirm button on the add-stock screen by turning each selected stock into a group
 * member and saving them all through the activity's database helper. If no group is chosen yet
 * (groupId 0), a group is created first and then looked up by name so that its id can be stored as
 * the selected group. An empty save message closes the screen with a result; any other message is
 * shown in dialog 1000. An empty selection only shows a toast.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlato.model.GroupCreateRequest;
import com.zenlato.model.SectorMember;
import com.zenlato.model.StockInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AddStockConfirmListener implements View.OnClickListener {

	AddStockConfirmListener(AddMyStockActivity activity) {
		page = activity;
	}

	final AddMyStockActivity page;

	@Override
	public final void onClick(View view) {
		List memberList = new ArrayList();
		// A groupId of 0 means no group is chosen, so a group named 默认 ("default") is created with
		// the first entry of R.array.group_types as its type.
		if (page.groupId == 0) {
			String[] groupTypes = page.getResources().getStringArray(
					R.array.group_types);
			GroupCreateRequest request = new GroupCreateRequest("默认",
					groupTypes[0]);

			page.dbHelper.createGroup(request);
			// createGroup does not hand back the id, so the new row is read back by the same name
			// to get it.
			GroupCreateRequest result = page.dbHelper.getGroupByName("默认");
			page.saveSelectedGroup(result.getId());
		}
		StockInfo info;
		SectorMember member;
		// The for-update adds each member after the body builds it, so every selected StockInfo
		// gives exactly one SectorMember; page.groupId is read here, after saveSelectedGroup may
		// have run above.
		for (Iterator iterator = page.selectedStocks.iterator(); iterator
				.hasNext(); memberList.add(member)) {
			info = (StockInfo) iterator.next();
			// The symbol is the lower-cased market followed by the code, e.g. market "SH" and code
			// "600000" give "sh600000".
			String symbol = (new StringBuilder())
					.append(info.getMarket().toLowerCase()).append(info.getCode()).toString();
			member = new SectorMember(symbol, page.groupId, info.getName());
		}

		if (!memberList.isEmpty()) {
			String msg = page.dbHelper.addSectorMembers(memberList);
			// A null or empty message from addSectorMembers counts as success.
			if (msg == null || "".equals(msg)) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// -1 is Activity.RESULT_OK; FLAG_ACTIVITY_CLEAR_TOP is set on the returned intent.
				page.setResult(-1, intent);
				page.finish();
			} else {
				// The error text goes into selectedName, where dialog 1000 is expected to pick it
				// up.
				page.selectedName = msg;
				page.showDialog(1000);
			}
		} else {
			// The toast says no stock is selected and tells the user to tap Cancel to give up
			// adding.
			Toast.makeText(page, "您未选择任何股票，放弃”添加自选股“请点击”取消“!",
					Toast.LENGTH_LONG).show();
		}
	}

}
