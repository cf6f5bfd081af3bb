/*
 * Click handler that removes dialog 8001 from MyBaseActivity, so the next showDialog(8001) builds
 * a fresh dialog rather than reusing the old one.
 */
package com.ixnelix.stock;

import android.view.View;

final class BaseActivityRemoveDialog8001Click implements View.OnClickListener {
        final MyBaseActivity activity;

        BaseActivityRemoveDialog8001Click(final MyBaseActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.removeDialog(8001);
        }
}
