/*
 * Click handler that removes dialog 3 without saving server addresses, unlike
 * StockManagerSaveDialogClick.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerDismissDialog3Click implements
        View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerDismissDialog3Click(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        activity.removeDialog(3);
    }
}
