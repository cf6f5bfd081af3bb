/*
 * Handles a pick in dialog 2 by copying simuServers[which] into simuServerView, which
 * StockManagerSaveDialogClick later saves as the HTTP address, then removes the dialog.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class StockManagerSelectTypeDialogClick implements
        DialogInterface.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerSelectTypeDialogClick(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        activity.simuServerView.setText(activity.simuServers[which]);
        activity.removeDialog(2);
    }
}
