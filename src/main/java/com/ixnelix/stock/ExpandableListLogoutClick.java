package com.ixnelix.stock;

import android.view.View;

/**
 * "是" of exit dialog 8001 on expandable-list screens: stops the message push and closes every
 * screen.
 */
final class ExpandableListLogoutClick implements View.OnClickListener {
        final MyBaseExpandableListActivity activity;

        ExpandableListLogoutClick(final MyBaseExpandableListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                MyBaseExpandableListActivity.stopMessagePush(activity);
                activity.finishAffinity();
        }
}
