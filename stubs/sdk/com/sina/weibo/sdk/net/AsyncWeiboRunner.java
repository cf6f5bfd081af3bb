// Stand-in for the Sina Weibo SDK's request runner. It uses no network: the one API the app calls,
// users/show.json, is answered with a profile made from the uid sent; any other URL fails.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

	public static void requestAsync(String url, WeiboParameters params, String httpMethod,
			RequestListener listener) {
		String uid = params.get("uid");
		if (url == null || !url.endsWith("users/show.json") || uid == null) {
			listener.onWeiboException(new WeiboException("no network: " + url));
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("id", uid);
			user.put("screen_name", "微博用户" + uid);
			user.put("profile_image_url", "");
			listener.onComplete(user.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}
}
