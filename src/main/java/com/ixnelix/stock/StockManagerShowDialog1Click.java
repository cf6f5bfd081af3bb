/*
 * Click handler that shows dialog 1 of MyStockManagerActivity, the id
 * StockManagerSelectGroupDialogClick removes after a pick.
 */
package com.ixnelix.stock;

import android.view.View;

final class StockManagerShowDialog1Click implements
                View.OnClickListener {
        final MyStockManagerActivity activity;

        StockManagerShowDialog1Click(final MyStockManagerActivity activity) {
                this.activity = activity;
        }

        public final void onClick(final View v) {
                activity.showDialog(1);
        }
}
