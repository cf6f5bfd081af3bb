package com.ixnelix.stock;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnCancelListener {
    final HomePageActivity activity;

    DialogDismissListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        activity.removeDialog(444);
    }
}
