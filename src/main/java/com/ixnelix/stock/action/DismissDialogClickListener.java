/*
 * Closes the activity's managed dialog with the given id on click; removeDialog also drops the
 * cached instance, so the next showDialog builds it afresh.
 */
package com.ixnelix.stock.action;

import android.app.Activity;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

    final Activity activity;
    final int dialogId;

    DismissDialogClickListener(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(View v) {
        this.activity.removeDialog(this.dialogId);
    }
}
