/*
 * Click handler that runs MyStockManagerActivity.backupData on the activity and then removes
 * dialog 13, the dialog StockManagerVipDialog13Click shows to VIP users.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerDeleteConfirmClick
        implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerDeleteConfirmClick(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        MyStockManagerActivity.backupData(activity);
        activity.removeDialog(13);
    }
}
