/*
 * Click handler that removes dialog 12 without showing dialog 13, 14 or 15, unlike the VIP
 * handlers.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerDismissDialog12Click
    implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerDismissDialog12Click(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.removeDialog(12);
    }
}
