/*
 * Creates a new stock group in MyStockManagerActivity from the name typed in the given EditText.
 * It shows any message the database helper returns, reloads the list, and removes dialog 1006 on
 * every path.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.EditText;

import com.zenlato.model.GroupCreateRequest;
import com.zenlato.ui.ToastUtil;

final class StockManagerCreateGroupClick implements
        View.OnClickListener {
    final MyStockManagerActivity activity;
    final EditText               input;

    StockManagerCreateGroupClick(final MyStockManagerActivity activity,
                                 final EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public final void onClick(final View v) {
        final String groupName = input.getText().toString();
        // An empty name skips creation and only shows a warning toast; dialog 1006 is still
        // removed below.
        if (groupName != null && !"".equals(groupName)) {
            final GroupCreateRequest request = new GroupCreateRequest(groupName, "沪深股票");
            final String ret = activity.dbHelper.createGroup(request);
            // createGroup returns a message string; a null or empty result shows no toast.
            if (ret != null && !"".equals(ret)) {
                ToastUtil.showLong(activity, ret);
            }
            activity.reloadItems();
        } else {
            ToastUtil.showLong(activity, "组合名称不能为空");
        }
        activity.removeDialog(1006);
    }
}
