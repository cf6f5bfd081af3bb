/*
 * Opens RegisterActivity from MyBaseExpandableListActivity with request code 1000, the same code
 * the login handler uses, so both results return to this activity. It then removes dialog 7001.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

final class ExpandableListRegisterClick
        implements View.OnClickListener {
        final MyBaseExpandableListActivity activity;

        ExpandableListRegisterClick(final MyBaseExpandableListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                Intent intent = new Intent(activity, RegisterActivity.class);
                activity.startActivityForResult(intent, 1000);
                activity.removeDialog(7001);
        }
}
