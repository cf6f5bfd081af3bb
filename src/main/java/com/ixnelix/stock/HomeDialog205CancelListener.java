/*
 * When dialog 205 is cancelled, removes it from the home activity so its next show builds it anew.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class HomeDialog205CancelListener implements DialogInterface.OnCancelListener {
    final HomePageActivity activity;

    HomeDialog205CancelListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        activity.removeDialog(205);
    }
}
