package com.ixnelix.stock;

import android.content.DialogInterface;

final class StockManagerSelectTargetClick implements
        DialogInterface.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerSelectTargetClick(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        // The chosen index is stored first, so it is in place when copySelectedStocks runs.
        activity.selectedGroupIndex = which;
        MyStockManagerActivity.copySelectedStocks(activity);
        activity.removeDialog(1002);
    }
}
