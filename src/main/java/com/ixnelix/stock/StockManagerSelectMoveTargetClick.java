package com.ixnelix.stock;

import android.content.DialogInterface;

final class StockManagerSelectMoveTargetClick implements
        DialogInterface.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerSelectMoveTargetClick(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        // The chosen index is stored first, so it is in place when moveSelectedStocks runs.
        activity.selectedGroupIndex = which;
        MyStockManagerActivity.moveSelectedStocks(activity);
        activity.removeDialog(1001);
    }
}
