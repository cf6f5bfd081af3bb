/*
 * Cancel listener for dialog 9999 on MyBaseExpandableListActivity; removing it on cancel, such as
 * a back press, makes the next showDialog(9999) build it anew.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class ExpandableListDialogCancel9999
        implements DialogInterface.OnCancelListener {
        final MyBaseExpandableListActivity activity;

        ExpandableListDialogCancel9999(final MyBaseExpandableListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onCancel(final DialogInterface dialog) {
                activity.removeDialog(9999);
        }
}
