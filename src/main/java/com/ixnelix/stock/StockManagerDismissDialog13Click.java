/*
 * Click handler that removes dialog 13 without running backupData, unlike
 * StockManagerDeleteConfirmClick.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerDismissDialog13Click
    implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerDismissDialog13Click(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.removeDialog(13);
    }
}
