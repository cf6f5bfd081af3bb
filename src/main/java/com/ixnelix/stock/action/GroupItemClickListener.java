/*
 * Runs when the user picks a row in the group picker that WatchlistGroups builds. It reads the
 * pending stock from that class's static fields, saves the stock into the chosen group, reports
 * the outcome in a toast and then closes dialog 8003.
 */
package com.ixnelix.stock.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.SectorMember;
import com.zenlato.ui.ToastUtil;

final class GroupItemClickListener implements DialogInterface.OnClickListener {

    final CategoryDatabase groupStore;
    final Activity activity;

    GroupItemClickListener(CategoryDatabase groupStore, Activity activity) {
        this.groupStore = groupStore;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        SectorMember mc = new SectorMember();
        // The row index maps straight into groupIds, so the picker must list groups in the same
        // order in which addStockToGroups filled that array.
        mc.setGroupId(WatchlistGroups.groupIds[which]);
        mc.setSymbol(WatchlistGroups.stockCode);
        mc.setName(WatchlistGroups.stockName);
        mc.setType(WatchlistGroups.stockMarket);
        String errorMsg = groupStore.addStockToGroup(mc);
        // A non-blank string from addStockToGroup means failure and is shown as it is; null or
        // blank means the stock was saved.
        if (errorMsg != null && !"".equals(errorMsg.trim())) {
            ToastUtil.showLong(activity, errorMsg);
        } else {
            ToastUtil.showShort(activity, "自选股：" + WatchlistGroups.stockName + "，添加成功！");
        }
        activity.removeDialog(8003);
    }

}
