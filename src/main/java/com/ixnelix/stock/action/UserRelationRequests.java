package com.ixnelix.stock.action;

import android.content.Context;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.listener.ResultListener;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

/**
 * Follow (411) and unfollow (412) of a user, as the rank pages' row buttons send them.
 */
public final class UserRelationRequests {

    public static void requestFollow(Context context, ResultListener listener, String userName) {
        send(context, listener, ApiPaths.follow, userName, 411);
    }

    public static void requestUnfollow(Context context, ResultListener listener, String userName) {
        send(context, listener, ApiPaths.unfollow, userName, 412);
    }

    private static void send(Context context, ResultListener listener, String path, String userName, int requestCode) {
        String url = ServerConfig.getHttpAddress(context) + path + "uname=" + URLEncoder.encode(userName);
        String cookie = context.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
        new RequestTask(listener, requestCode).execute(new String[]{url, cookie});
    }
}
