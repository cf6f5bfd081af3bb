/*
 * Click handler that removes dialog 1006 without creating a group, unlike
 * StockManagerCreateGroupClick.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerDismissDialog1006Click
    implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerDismissDialog1006Click(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.removeDialog(1006);
    }
}
