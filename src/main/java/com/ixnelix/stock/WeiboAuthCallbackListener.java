/*
 * Receives the Sina Weibo OAuth result for RegisterActivity. With a valid token it saves the token
 * through AuthUtil and asks the activity to fetch the user's info; errors and cancellation show a
 * toast.
 */
package com.ixnelix.stock;

import android.os.Bundle;

import com.zenlato.ui.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallbackListener implements WeiboAuthListener {

    final RegisterActivity activity;

    private WeiboAuthCallbackListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter only selects this package-visible constructor, which delegates to the
     * private one.
     */
    WeiboAuthCallbackListener(RegisterActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        ToastUtil.showShort(activity.self, "新浪微博授权失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.showShort(activity.self, "新浪微博授权取消");
    }

    @Override
    public void onComplete(Bundle values) {

        // 从 Bundle 中解析 Token
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        // A missing or invalid token is ignored, with no toast and no further request.
        if (accessToken != null && accessToken.isSessionValid()) {
            com.ixnelix.stock.stat.AuthUtil.saveAccessToken(
                    activity.getApplicationContext(), accessToken);
            activity.requestWeiboUserInfo(accessToken);
        }
    }
}
