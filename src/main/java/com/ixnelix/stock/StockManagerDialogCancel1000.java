/*
 * Cancel listener that removes dialog 1000 from MyStockManagerActivity, so the next
 * showDialog(1000) rebuilds it from scratch.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class StockManagerDialogCancel1000 implements DialogInterface.OnCancelListener {
    final MyStockManagerActivity activity;

    StockManagerDialogCancel1000(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    public void onCancel(final DialogInterface dialog) {
        activity.removeDialog(1000);
    }
}
