/*
 * Reloads the app list and removes dialog 7002 when the close button is tapped.
 */
package com.ixnelix.stock;

import android.view.View;

final class RelativeAppsCloseClickListener implements View.OnClickListener {

    final RelativeAppsActivity activity;

    RelativeAppsCloseClickListener(RelativeAppsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.loadAppList();
        activity.removeDialog(7002);
    }
}
