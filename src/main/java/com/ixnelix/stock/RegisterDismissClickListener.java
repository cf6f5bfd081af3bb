/*
 * A button tap removes RegisterActivity's dialog 1000, the same dialog the cancel listener
 * discards.
 */
package com.ixnelix.stock;

import android.view.View;

final class RegisterDismissClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterDismissClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.removeDialog(1000);
    }
}
