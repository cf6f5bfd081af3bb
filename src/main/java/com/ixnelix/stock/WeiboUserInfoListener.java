/*
 * Handles the Weibo user-info response. It parses the JSON, saves the profile, reads back the
 * stored access token and sends its token, expiry and uid to the server through
 * ThirdPartyLogin.submitLoginToServer. An empty response, bad JSON or an SDK exception closes
 * dialog 8004 instead.
 */
package com.ixnelix.stock;

import android.text.TextUtils;
import android.util.Log;

import com.ixnelix.stock.action.ThirdPartyLogin;
import com.ixnelix.stock.stat.AuthUtil;
import com.zenlato.ui.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboUserInfoListener implements RequestListener {

	WeiboUserInfoListener(LoginActivity activity){
		this.activity = activity;
	}

	final LoginActivity activity;
		
	@Override
	public final void onComplete(String response) {
		// A null or empty response skips parsing and only closes the dialog.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonRsp = new JSONObject(response);
				String user = ThirdPartyLogin.saveUserProfile(activity.self, jsonRsp,
						ThirdPartyLogin.platformSina);
				// The token is read back through AuthUtil, where WeiboAuthCallback saved it before
				// the user info was requested.
				Oauth2AccessToken accessToken = AuthUtil.getAccessToken(activity);
				String accessTokenStr = accessToken.getToken();
				long expires_time = accessToken.getExpiresTime();
				String openid = accessToken.getUid();
				ThirdPartyLogin.submitLoginToServer(activity.self, activity.self, openid,
						accessTokenStr, expires_time, ThirdPartyLogin.sinaName, user);
				// Returning here keeps dialog 8004 open on success, while the failure paths fall
				// through to removeDialog below.
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showShort(activity.self, "新浪微博登录异常退出");
			}
		}
		activity.removeDialog(8004);
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		ToastUtil.showShort(activity.self, "新浪微博登录异常退出");
		Log.e("新浪微博用户信息获取失败", e.getMessage());
		activity.removeDialog(8004);
	}

}
