/*
 * Click handler that runs MyStockManagerActivity.restoreData and then removes dialog 14, the
 * dialog StockManagerVipDialog14Click shows to VIP users.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerResetDialog14Click
        implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerResetDialog14Click(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        MyStockManagerActivity.restoreData(activity);
        activity.removeDialog(14);
    }
}
