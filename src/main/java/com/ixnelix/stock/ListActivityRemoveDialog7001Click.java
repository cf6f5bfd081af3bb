/*
 * Click handler that removes dialog 7001 from MyBaseListActivity, the dialog the login and
 * register handlers also remove after launching.
 */
package com.ixnelix.stock;

import android.view.View;

final class ListActivityRemoveDialog7001Click implements View.OnClickListener {
        final MyBaseListActivity activity;

        ListActivityRemoveDialog7001Click(final MyBaseListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.removeDialog(7001);
        }
}
