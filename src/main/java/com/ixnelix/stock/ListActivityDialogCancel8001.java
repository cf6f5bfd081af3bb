/*
 * Cancel listener for dialog 8001 on MyBaseListActivity; removing it on cancel, such as a back
 * press, means the next showDialog(8001) rebuilds it.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class ListActivityDialogCancel8001
        implements DialogInterface.OnCancelListener {
        final MyBaseListActivity activity;

        ListActivityDialogCancel8001(final MyBaseListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onCancel(final DialogInterface dialog) {
                activity.removeDialog(8001);
        }
}
