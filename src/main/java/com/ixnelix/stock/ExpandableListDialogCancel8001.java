/*
 * Cancel listener for dialog 8001 on MyBaseExpandableListActivity; removing it on cancel, such as
 * a back press, means the next showDialog(8001) rebuilds it.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class ExpandableListDialogCancel8001 implements DialogInterface.OnCancelListener {
        final MyBaseExpandableListActivity activity;

        ExpandableListDialogCancel8001(final MyBaseExpandableListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onCancel(final DialogInterface dialog) {
                activity.removeDialog(8001);
        }
}
