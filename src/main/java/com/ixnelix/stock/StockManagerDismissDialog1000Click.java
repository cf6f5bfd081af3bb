/*
 * Click handler that removes dialog 1000 from MyStockManagerActivity without running
 * deleteSelected, unlike StockManagerResetDialog1000Click.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerDismissDialog1000Click
        implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerDismissDialog1000Click(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.removeDialog(1000);
    }
}
