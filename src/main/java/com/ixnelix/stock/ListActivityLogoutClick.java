package com.ixnelix.stock;

import android.view.View;

/**
 * "是" of exit dialog 8001 on list screens: stops the message push and closes every screen.
 */
final class ListActivityLogoutClick implements View.OnClickListener {
        final MyBaseListActivity activity;

        ListActivityLogoutClick(final MyBaseListActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                MyBaseListActivity.stopMessagePush(activity);
                activity.finishAffinity();
        }
}
