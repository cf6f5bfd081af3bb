/*
 * Sends an untrace request for a user when the confirm button is pressed, then closes the dialog
 * with the given id. The session cookie from USER_INFORMATION goes with the URL, and the reply
 * reaches the listener under request code 434.
 */
package com.ixnelix.stock.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.listener.ResultListener;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

final class CancelTraceClickListener implements View.OnClickListener {

    final String userName;
    final ResultListener listener;
    final Activity activity;
    final int dialogId;

    CancelTraceClickListener(String userName, ResultListener listener,
                             Activity activity, int dialogId) {
        this.userName = userName;
        this.listener = listener;
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty user name skips the request, but the dialog is still removed below in
        // both cases.
        if(userName !=null && !"".equals(userName)) {
            StringBuffer url = new StringBuffer();
            url.append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.gmUntrace).append("uname=").append(URLEncoder.encode(userName));
            String cookie = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
            new RequestTask(listener, 434).execute(new String[]{url.toString(), cookie});
        }
        activity.removeDialog(dialogId);
    }
}
