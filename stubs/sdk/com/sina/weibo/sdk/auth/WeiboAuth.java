// Stand-in for the Sina Weibo SDK's auth holder: keeps the app key the app gives.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public static class AuthInfo {
		private final String appKey;

		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
			this.appKey = appKey;
		}

		public String getAppKey() {
			return appKey;
		}
	}
}
