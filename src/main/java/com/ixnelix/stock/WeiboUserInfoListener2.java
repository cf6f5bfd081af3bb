/*
 * Handles the Weibo user-info response during registration. It parses the JSON, saves the profile,
 * and submits the stored Weibo token, expiry and uid with the avatar address to the server. Empty
 * responses, JSON errors and request errors all end by removing dialog 8004.
 */
package com.ixnelix.stock;

import android.text.TextUtils;
import android.util.Log;

import com.ixnelix.stock.action.ThirdPartyLogin;
import com.zenlato.ui.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboUserInfoListener2 implements RequestListener {

    final RegisterActivity activity;

    WeiboUserInfoListener2(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {

        // An empty response skips straight to removing the dialog, without a toast.
        if (!TextUtils.isEmpty(response)) {
            try {

                final JSONObject jsonResponse = new JSONObject(response);
                final String headUrl = ThirdPartyLogin.saveUserProfile(
                        activity.self, jsonResponse, ThirdPartyLogin.platformSina);
                // The token saved by the auth callback is read back here, so that callback must
                // have run first.
                final Oauth2AccessToken accessToken = com.ixnelix.stock.stat.AuthUtil
                        .getAccessToken(activity);
                final String accesssToken = accessToken.getToken();
                final long expiresInSec = accessToken.getExpiresTime();
                final String uid = accessToken.getUid();
                ThirdPartyLogin.submitLoginToServer(activity.self,
                        activity.self, uid, accesssToken, expiresInSec,
                        ThirdPartyLogin.sinaName, headUrl);
                // Returning here skips the dialog removal below on success.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShort(activity.self, "新浪微博登录异常退出");
            }
        }
        // Reached after an empty response or a JSON parse failure.
        activity.removeDialog(8004);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtil.showShort(activity.self, "新浪微博登录异常退出");
        Log.e("新浪微博用户信息获取失败", e.getMessage());
        activity.removeDialog(8004);
    }

}
