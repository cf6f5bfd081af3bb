/*
 * Saves the two server addresses entered in MyStockManagerActivity. The text in simuServerView
 * goes to ServerConfig as the HTTP address and the text in dataServerView as the socket address,
 * then dialog 3 is removed.
 */
package com.ixnelix.stock;

import android.view.View;

import com.zenlato.net.ServerConfig;

final class StockManagerSaveDialogClick implements
        View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerSaveDialogClick(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        final String dataServerAddr = activity.dataServerView.getText().toString();
        ServerConfig.setHttpAddress(activity.simuServerView.getText().toString(), activity);
        ServerConfig.setSocketAddress(dataServerAddr, activity);
        activity.removeDialog(3);
    }
}
