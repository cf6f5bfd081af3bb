/*
 * Click handler that shows dialog 2, the id StockManagerSelectTypeDialogClick removes after a
 * pick.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerShowDialog2Click implements View.OnClickListener {
        final MyStockManagerActivity activity;

        StockManagerShowDialog2Click(final MyStockManagerActivity activity) {
                this.activity = activity;
        }

        public void onClick(final View v) {
                activity.showDialog(2);
        }
}
