/*
 * Persists and restores login sessions for the Weibo and QQ SDKs in SharedPreferences.
 * getAccessToken and saveAccessToken read and write the same uid, token and expiresTime keys.
 * createTencent builds a Tencent instance and attaches the stored open id and token only when both
 * exist and have not expired.
 */
package com.ixnelix.stock.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.Tencent;

public final class AuthUtil {
	/**
	 * Returns null for a null context; missing keys give an empty uid and token and an expiry of
	 * 0.
	 */
	public static Oauth2AccessToken getAccessToken(Context context) {
		Oauth2AccessToken accessToken = null;
		if (context != null) {
			accessToken = new Oauth2AccessToken();
			SharedPreferences pref = context.getSharedPreferences(
					"com_weibo_sdk_android", Context.MODE_APPEND);
			accessToken.setUid(pref.getString("uid", ""));
			accessToken.setToken(pref.getString("token", ""));
			accessToken.setExpiresTime(pref.getLong("expiresTime", 0));
		}
		return accessToken;
	}

	public static void saveAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token writes nothing.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		new StringBuilder("uid=").append(token.getUid()).append(",token=")
				.append(token.getToken()).append(",expires=")
				.append(token.getExpiresTime());
		editor.putString("uid", token.getUid());
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		editor.commit();
	}

	public static Tencent createTencent(Context context) {
		Tencent tencent;
		SharedPreferences pref = context.getSharedPreferences(
				"com_tencent_weibo_sdk_android",
				Context.MODE_PRIVATE);
		String token = pref.getString("access_token", null);
		String openId = pref.getString("open_id", null);
		long expire = pref.getLong("expires", 0);
		// Remaining lifetime in seconds, e.g. an expiry 90,000 ms ahead gives 90. Zero or less, or
		// a missing token or open id, yields an instance with no session attached.
		long currentTime = (expire - System.currentTimeMillis()) / 1000;
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId) || currentTime <= 0) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		else {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            tencent.setOpenId(openId);
            // The raw stored expires value is passed on as a string.
            tencent.setAccessToken(token, String.valueOf(expire));
		}
		return tencent;
	}
}
