package com.ixnelix.stock.action;

import android.app.Activity;

import android.content.Context;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.listener.ResultListener;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Cloud backup and restore of the user's groups and settings. Replies come back as 435 (backup,
 * "code~message") and 436 (restore, "0~" followed by a JSON object holding the asked keys).
 */
public final class SyncRequests {

    /**
     * Posts each entry of data (key to exported JSON text) as one form field.
     */
    public static void backup(Activity activity, ResultListener listener, Map data) {
        String url = ServerConfig.getHttpAddress(activity) + ApiPaths.setData;
        new RequestTask(listener, 435, data).execute(new String[]{url, cookie(activity)});
    }

    /**
     * keys holds the wanted data keys joined with "|".
     */
    public static void restore(Activity activity, ResultListener listener, String keys) {
        String url = ServerConfig.getHttpAddress(activity) + ApiPaths.getData + "keys=" + URLEncoder.encode(keys);
        new RequestTask(listener, 436).execute(new String[]{url, cookie(activity)});
    }

    private static String cookie(Activity activity) {
        return activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
    }
}
