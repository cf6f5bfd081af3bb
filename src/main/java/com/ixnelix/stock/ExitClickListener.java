package com.ixnelix.stock;

import android.view.View;

/**
 * "是" of exit dialog 8001: stops the message push and closes every screen of the app.
 */
final class ExitClickListener implements View.OnClickListener {
        final MyBaseActivity activity;

        ExitClickListener(final MyBaseActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.stopMessagePush();
                activity.finishAffinity();
        }
}
