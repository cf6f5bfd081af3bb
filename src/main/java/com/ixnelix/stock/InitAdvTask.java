/*
 * Background task that reads an advertisement title and URL from the INIT_DATA preferences and,
 * when both are present, opens the URL with an ACTION_VIEW intent from the init activity.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

final class InitAdvTask extends AsyncTask {
    final InitActivity activity;

    private InitAdvTask(InitActivity initactivity) {
        activity = initactivity;
    }

    InitAdvTask(InitActivity initactivity, byte byte0) {
        this(initactivity);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        SharedPreferences sharedpreferences = activity.getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE);
        String advTitle = sharedpreferences.getString("id_adv_title", null);
        String advUrl = sharedpreferences.getString("id_adv_url", null);
        // TextUtils.isEmpty treats a missing key's null like an empty string, so the intent fires
        // only when both values are stored and non-empty; the title is checked but never shown.
        if (!TextUtils.isEmpty(advTitle) && !TextUtils.isEmpty(advUrl)) {
        	Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(advUrl));
            activity.startActivity(intent);
        }
        super.onPreExecute();
        return null;
    }

    @Override
    protected final void onPreExecute() {
    	
    }
}
