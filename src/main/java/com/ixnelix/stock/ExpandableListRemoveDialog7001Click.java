/*
 * Click handler that removes dialog 7001 from MyBaseExpandableListActivity, the dialog the login
 * and register handlers also remove after starting their activity.
 */
package com.ixnelix.stock;

import android.view.View;

final class ExpandableListRemoveDialog7001Click
        implements View.OnClickListener {
        final MyBaseExpandableListActivity activity;

        ExpandableListRemoveDialog7001Click(final MyBaseExpandableListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.removeDialog(7001);
        }
}
