// Stand-in for the Tencent QQ SDK client. login() completes the sign-in at once, without network,
// through the listener the app gives: the open id and token are made from the app id.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final String appId;
	private String openId;
	private String accessToken;
	// The expiry exactly as the app set it (AuthUtil passes epoch milliseconds).
	private long expiresIn;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * The stand-in starts no activity, so there is never a result to hand over.
	 */
	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String id = Integer.toHexString(appId.hashCode()).toUpperCase();
		JSONObject values = new JSONObject();
		try {
			values.put("openid", id);
			values.put("access_token", id + Long.toHexString(System.currentTimeMillis()));
			values.put("expires_in", "7776000");
		} catch (JSONException e) {
			return -1;
		}
		listener.onComplete(values);
		return 0;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresIn = 0;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
				&& expiresIn > System.currentTimeMillis();
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		try {
			this.expiresIn = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			this.expiresIn = 0;
		}
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public QQToken getQQToken() {
		return new QQToken(openId);
	}
}
