/*
 * A started-only service with no work: onBind returns null, and onCreate only opens the
 * MESSAGE_CENTER preferences into a field the class itself never reads.
 */
package com.ixnelix.stock.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class MessagePushService extends Service {
    private SharedPreferences prefs;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        prefs = getSharedPreferences("MESSAGE_CENTER", MODE_PRIVATE);
        super.onCreate();
    }
}
