/*
 * Removes dialog 9999 from MyBaseActivity when it is cancelled, so Android builds it afresh the
 * next time it is shown.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class BaseActivityDialogCancel9999
        implements DialogInterface.OnCancelListener {
        final MyBaseActivity activity;

        BaseActivityDialogCancel9999(final MyBaseActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onCancel(final DialogInterface dialog) {
                activity.removeDialog(9999);
        }
}
