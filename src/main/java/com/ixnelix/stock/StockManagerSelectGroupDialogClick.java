/*
 * Handles a pick in dialog 1. It copies dataServers[which] into dataServerView, which
 * StockManagerSaveDialogClick later saves as the socket address, calls StockGroupModel.reload()
 * and removes the dialog.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

import com.zenlato.net.StockGroupModel;

final class StockManagerSelectGroupDialogClick implements
        DialogInterface.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerSelectGroupDialogClick(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        activity.dataServerView.setText(activity.dataServers[which]);
        StockGroupModel.reload();
        activity.removeDialog(1);
    }
}
