/*
 * When dialog 203 is cancelled, removes it from the home activity so its next show builds it anew.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class HomeDialog203CancelListener implements DialogInterface.OnCancelListener {

    final HomePageActivity activity;

    HomeDialog203CancelListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        activity.removeDialog(203);
    }
}
