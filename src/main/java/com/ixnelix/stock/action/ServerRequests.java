package com.ixnelix.stock.action;

import android.app.Activity;

import android.content.Context;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.listener.ResultListener;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

/**
 * Reports a user action of a module to the server (the stock page's buy "ex"/"mr" and sell
 * "ex"/"mc"). The reply "code~message" comes back under requestCode.
 */
public final class ServerRequests {

    public static void requestAction(Activity activity, ResultListener listener, int requestCode, String module, String action) {
        StringBuffer url = new StringBuffer().append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.acSt)
                .append("module=").append(URLEncoder.encode(module))
                .append("&action=").append(URLEncoder.encode(action));
        String cookie = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
        new RequestTask(listener, requestCode).execute(new String[]{url.toString(), cookie});
    }
}
