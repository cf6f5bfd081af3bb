/*
 * Opens LoginActivity from MyBaseListActivity with request code 1000, so its result returns to
 * this activity. It then removes dialog 7001, which the register handler also removes.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

final class ListActivityLoginClick implements View.OnClickListener {
        final MyBaseListActivity activity;

        ListActivityLoginClick(final MyBaseListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 1000);
                activity.removeDialog(7001);
        }
}
