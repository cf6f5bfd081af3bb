// Stand-in for the Sina Weibo SDK's access token: uid, token and expiry (epoch ms).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private long expiresTime;

	/**
	 * Reads the bundle that LoginoutButton hands to WeiboAuthListener.onComplete: uid, access_token
	 * and expires_in (seconds from now).
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUid(values.getString("uid"));
		accessToken.setToken(values.getString("access_token"));
		try {
			accessToken.setExpiresTime(System.currentTimeMillis()
					+ Long.parseLong(values.getString("expires_in")) * 1000);
		} catch (NumberFormatException e) {
			accessToken.setExpiresTime(0);
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
