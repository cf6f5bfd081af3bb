/*
 * Click handler that removes dialog 8001 from MyBaseExpandableListActivity, so the next
 * showDialog(8001) builds a new dialog rather than reusing the old one.
 */
package com.ixnelix.stock;

import android.view.View;

final class ExpandableListRemoveDialog8001Click implements View.OnClickListener {
        final MyBaseExpandableListActivity activity;

        ExpandableListRemoveDialog8001Click(final MyBaseExpandableListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.removeDialog(8001);
        }
}
