/*
 * Handles the QQ user-info request for RegisterActivity. On success it saves the profile and
 * submits the QQ token, openid and expiry to the server. On cancel, on error or on a nonzero ret,
 * it removes dialog 8004; cancel and error also show a toast.
 */
package com.ixnelix.stock;

import com.ixnelix.stock.action.ThirdPartyLogin;
import com.zenlato.ui.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqAuthListener2 implements IUiListener {

    final RegisterActivity activity;

    QqAuthListener2(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
        ToastUtil.showShort(activity.self, "取消QQ登录");
        activity.removeDialog(8004);
    }

    public void onComplete(Object response) {
        new StringBuilder("获取QQ用户信息成功,").append(response);
        final JSONObject jsonResponse = (JSONObject) response;
        // A ret of 0 marks success; any other value only closes the dialog, without a toast.
        if (jsonResponse.optInt("ret") == 0) {
            final String headUrl = ThirdPartyLogin.saveUserProfile(
                    activity.self, jsonResponse, ThirdPartyLogin.platformQq);

            // The token, expiry and openid come from the client that the login step stored on the
            // activity before this request.
            final String accesssToken = activity.tencent.getAccessToken();
            final long expiresInSec = activity.tencent.getExpiresIn();
            final String uid = activity.tencent.getOpenId();
            ThirdPartyLogin.submitLoginToServer(activity.self,
                    activity.self, uid, accesssToken, expiresInSec,
                    ThirdPartyLogin.qqName, headUrl);
        } else {
            activity.removeDialog(8004);
        }
    }

    public void onError(UiError e) {
        ToastUtil.showShort(activity.self, "QQ登录异常退出");
        activity.removeDialog(8004);
    }
}
