/*
 * Finishes the init activity when the dialog this listener is attached to is cancelled, so
 * cancelling leaves that screen.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class InitCancelListener implements DialogInterface.OnCancelListener {

    final InitActivity activity;

    InitCancelListener(InitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }
}
