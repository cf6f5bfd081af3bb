/*
 * Click handler that runs MyStockManagerActivity.deleteSelected on the activity and then removes
 * dialog 1000, so the deletion finishes before the dialog goes away.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerResetDialog1000Click
        implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerResetDialog1000Click(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        MyStockManagerActivity.deleteSelected(activity);
        activity.removeDialog(1000);
    }
}
