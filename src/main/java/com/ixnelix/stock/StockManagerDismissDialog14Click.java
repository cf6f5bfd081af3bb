/*
 * Click handler that removes dialog 14 without running restoreData, unlike
 * StockManagerResetDialog14Click.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerDismissDialog14Click
    implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerDismissDialog14Click(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.removeDialog(14);
    }
}
