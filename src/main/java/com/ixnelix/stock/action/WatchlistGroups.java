/*
 * Adds a stock to a watchlist group, choosing the path by how many groups exist. With several
 * groups, it stores the stock and the group names and ids in static fields and shows dialog 8003,
 * whose picker from createGroupPickerDialog hands the choice to GroupItemClickListener. With one
 * group it saves directly, and with none it first creates a default group. The static fields are
 * the state shared between these steps, so each call overwrites any pending choice.
 */
package com.ixnelix.stock.action;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixnelix.stock.R;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.GroupCreateRequest;
import com.zenlato.model.SectorMember;
import com.zenlato.ui.ToastUtil;

import java.util.List;

public final class WatchlistGroups {
	
	/**
	 * Filled together with groupIds, index for index, only when there is more than one group; the
	 * picker lists the names in that order.
	 */
	private static String[] groupNames;
	static String stockCode;
	static String stockName;
	static String stockMarket;
	static int[] groupIds;

	/**
	 * groupNames is read when the dialog is built, so addStockToGroups must have filled it before
	 * dialog 8003 is created.
	 */
	public static AlertDialog createGroupPickerDialog(Activity activity, CategoryDatabase groupStore) {
		return new AlertDialog.Builder(activity).setTitle("请选择组合名称")
				.setItems(groupNames, new GroupItemClickListener(groupStore, activity)).create();
	}
	
	/**
	 * 将股票加入自选股组合
	 */
	public static void addStockToGroups(Activity activity, CategoryDatabase groupStore, String stockCode, String stockName, String stockMarket) {
		// Stored statically for GroupItemClickListener, which runs later with no other link to
		// these values.
		WatchlistGroups.stockCode = stockCode;
		WatchlistGroups.stockName = stockName;
		WatchlistGroups.stockMarket = stockMarket;
		List<GroupCreateRequest> groups = groupStore.getGroups();
		if (groups.size() > 1) {
			groupNames = new String[groups.size()];
			groupIds = new int[groups.size()];
			for (int i = 0; i < groups.size(); i ++) {
				GroupCreateRequest group = groups.get(i);
				groupNames[i] = group.getName();
				groupIds[i] = group.getId();
			}
			activity.showDialog(8003);
		}
		else if (groups.size() == 1) {
			GroupCreateRequest group = groups.get(0);
			SectorMember mc = new SectorMember();
			mc.setGroupId(group.getId());
			mc.setSymbol(stockCode);
			mc.setName(stockName);
			mc.setType(stockMarket);
			String errorMsg = groupStore.addStockToGroup(mc);
			if (errorMsg != null && !"".equals(errorMsg.trim())) {
				ToastUtil.showLong(activity, errorMsg);
			}
			else {
				ToastUtil.showShort(activity, "自选股："+stockName+"，添加成功！");
			}
			// This also drops any cached dialog 8003 left from an earlier call.
			activity.removeDialog(8003);			
		}
		else {
			// With no groups, a group is built from the name 默认 and the first entry of
			// group_types, then read back by that name to get its id; the success toast on this
			// path is long rather than short.
			String[] defaultGroupNames = activity.getResources().getStringArray(R.array.group_types);
            GroupCreateRequest groupAction = new GroupCreateRequest("默认", defaultGroupNames[0]);
            groupStore.createGroup(groupAction);
            GroupCreateRequest newGroup = groupStore.getGroupByName("默认");
            SectorMember mc = new SectorMember();
			mc.setGroupId(newGroup.getId());
			mc.setSymbol(stockCode);
			mc.setName(stockName);
			mc.setType(stockMarket);
			String errorMsg = groupStore.addStockToGroup(mc);
			if (errorMsg != null && !"".equals(errorMsg.trim())) {
				ToastUtil.showLong(activity, errorMsg);
			}
			else {
				ToastUtil.showLong(activity, "自选股："+stockName+"，添加成功！");
			}
		}
	}

}
