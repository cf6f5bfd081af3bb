/*
 * Starts an AppDownloadTask for the app at the activity's selected index, keyed by the item's user
 * value. It stores the running task in cacheMap under that key and closes dialog 7002.
 */
package com.ixnelix.stock;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.i.SessionData;

final class RelativeAppDownloadClickListener implements View.OnClickListener {

    final RelativeAppsActivity activity;

    RelativeAppDownloadClickListener(RelativeAppsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        final SessionData item = (SessionData) activity.apps
                .get(activity.selectedIndex);
        item.getAgent();
        final AsyncTask task = new AppDownloadTask(
                activity,
                activity,
                item.getUser()).execute(new SessionData[] { item });
        // The same key locates the task's progress TextView in tempMap.
        activity.cacheMap.put(item.getUser(), task);
        activity.removeDialog(7002);
    }
}
