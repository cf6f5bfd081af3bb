/*
 * Dialogs and requests for tracing other users' trades. sendTraceRequest sends the trace request
 * with the session cookie under code 433, and handleTraceResponse turns the reply into success or
 * a message dialog. The untrace path goes through a confirm dialog whose yes button sends its
 * request under code 434. Dialog text is passed through the static MessageHolder.message before
 * showDialog is called.
 */
package com.ixnelix.stock.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ixnelix.stock.OpenVipTraceActivity;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.listener.ResultListener;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 牛人追踪相关的业务流程操作。
 */
public final class TraceDialogs {
    
    /**
     * requestCode is handed to both buttons as the id of the dialog they remove, and the yes
     * button removes it whether or not a request is sent.
     */
    public static Dialog showCancelTraceDialog(final Activity activity, final ResultListener listener, final String nickName, final int requestCode) {
        ConfirmDialog dialog = new ConfirmDialog(activity, ConfirmDialog.TYPE_CONFIRM);
        dialog.show();
        dialog.setTitle("提示")
        .setMessage("您确认取消追踪该用户吗？")
        .setPositiveText("是").setNegativeText("否");
        dialog.positiveButton.setOnClickListener(new CancelTraceClickListener(nickName, listener, activity, requestCode));
        dialog.negativeButton.setOnClickListener(new DismissDialogClickListener(activity, requestCode));
        return dialog;
    }

    public static void showTraceStartedDialog(Activity activity) {
        // The text is set before showDialog so that it is already in MessageHolder when dialog
        // 9999 is built.
        MessageHolder.message = "追踪牛人成功，从现在开始，交易时段牛人一旦有交易，牛股宝会给您发送消息提醒，为了保证您能及时收到提醒，请注意保持本软件启动及网络畅通!";
        activity.showDialog(9999);
    }
    
    public static void sendTraceRequest(ResultListener listener, Context context, String nickName) {
        StringBuffer url = new StringBuffer();
        url.append(ServerConfig.getHttpAddress(context)).append(ApiPaths.gmTrace).append("uname=").append(URLEncoder.encode(nickName));
        String cookie = context.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
        new RequestTask(listener, 433).execute(new String[]{url.toString(), cookie});
    }
    
    /**
     * Parses a content string of the form code~message. Only code 0 returns true; code 1 shows
     * dialog 7001 and any other code shows dialog 9999, each with the text after the tilde, or an
     * empty string when there is none. For example, "1~text" shows 7001 with "text", and "0" alone
     * returns true. A null record shows a network toast and a null content does nothing, and both
     * return false.
     */
    public static boolean handleTraceResponse(Activity activity, Map record) {
        if (record == null) {
            ToastUtil.showShort(activity, "网络异常，请稍后重试！");
        }
        else {
            String content = (String) record.get("content");
            if (content != null) {
                String[] pair = content.split("~");
                String warningMessage = "";
                if (pair.length > 1){
                    warningMessage = pair[1];
                }
                if ("0".equals(pair[0])) {
                    // 牛人追踪业务处理
                    return true;
                }
                else if ("1".equals(pair[0])){
                    MessageHolder.message = warningMessage;
                    activity.showDialog(7001);
                }
                else {
                    MessageHolder.message = warningMessage;
                    activity.showDialog(9999);
                }
            }
        }
        
        return false;
    }
    
    public static void openTraceVipPage(Activity activity){
        activity.startActivity(new Intent(activity, OpenVipTraceActivity.class));
    }
    
}
