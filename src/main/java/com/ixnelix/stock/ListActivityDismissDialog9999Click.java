/*
 * Click handler that removes dialog 9999 from MyBaseListActivity, so a later showDialog(9999)
 * creates the dialog again instead of reusing it.
 */
package com.ixnelix.stock;

import android.view.View;

final class ListActivityDismissDialog9999Click
        implements View.OnClickListener {
        final MyBaseListActivity activity;

        ListActivityDismissDialog9999Click(final MyBaseListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.removeDialog(9999);
        }
}
