/*
 * Click handler that removes dialog 9999 from MyBaseActivity; removing rather than dismissing
 * makes the next showDialog(9999) create it again.
 */
package com.ixnelix.stock;

import android.view.View;

final class BaseActivityDismissDialog9999Click
        implements View.OnClickListener {
        final MyBaseActivity activity;

        BaseActivityDismissDialog9999Click(final MyBaseActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.removeDialog(9999);
        }
}
