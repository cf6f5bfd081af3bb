/*
 * Routes a click by VIP status: it reads the boolean "nui_is_vip" from the private "NGB_USER_INFO"
 * preferences, shows dialog 13 for VIP users or dialog 15 otherwise, then removes dialog 12.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class StockManagerVipDialog13Click
    implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerVipDialog13Click(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final SharedPreferences settings = activity.getSharedPreferences(
                "NGB_USER_INFO", Context.MODE_PRIVATE);
        // A missing key counts as false, so users with no stored flag get dialog 15.
        if (settings.getBoolean("nui_is_vip", false)) {
            activity.showDialog(13);
        } else {
            activity.showDialog(15);
        }
        activity.removeDialog(12);
    }
}
