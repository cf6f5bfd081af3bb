/*
 * Removes RegisterActivity's dialog 1000 when it is cancelled, so the next showDialog creates it
 * afresh.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class RegisterCancelListener implements DialogInterface.OnCancelListener {

    final RegisterActivity activity;

    RegisterCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(1000);
    }
}
