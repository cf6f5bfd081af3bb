/*
 * AsyncTask that keeps a reference to the HomePageActivity; its background step returns null and
 * touches no state.
 */
package com.ixnelix.stock;

import android.os.AsyncTask;

public final class HomeBackgroundTask extends AsyncTask {

    final HomePageActivity activity;

    public HomeBackgroundTask(HomePageActivity homepageactivity) {
        activity = homepageactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {

        return null;
    }
}
