/*
 * Opens LoginActivity from MyBaseExpandableListActivity with request code 1000, so its result
 * comes back to this activity. It then removes dialog 7001, the same dialog the register handler
 * removes.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

final class ExpandableListLoginClick implements View.OnClickListener {
        final MyBaseExpandableListActivity activity;

        ExpandableListLoginClick(final MyBaseExpandableListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 1000);
                activity.removeDialog(7001);
        }
}
