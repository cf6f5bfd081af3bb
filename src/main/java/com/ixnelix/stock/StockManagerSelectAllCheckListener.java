/*
 * Copies the select-all checkbox state onto MyStockManagerActivity's rows: each key already in
 * checkedMap gets the box's value, then the adapter is told to redraw.
 */
package com.ixnelix.stock;

import android.view.View;


final class StockManagerSelectAllCheckListener implements
        View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerSelectAllCheckListener(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        if (activity.selectAllBox.isChecked()) {
            // 全选
            for (final Integer key : activity.checkedMap.keySet()) {
                activity.checkedMap.put(key, Boolean.TRUE);
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            // 取消全选
            for (final Integer key : activity.checkedMap.keySet()) {
                activity.checkedMap.put(key, Boolean.FALSE);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
