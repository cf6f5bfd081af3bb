// Stand-in for the Tencent QQ SDK's user-info request. It uses no network: the profile is made
// from the open id of the signed-in token.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		JSONObject info = new JSONObject();
		try {
			info.put("ret", 0);
			info.put("nickname", "QQ用户" + token.getOpenId());
			info.put("figureurl_qq_1", "");
			info.put("figureurl_qq_2", "");
		} catch (JSONException e) {
			return;
		}
		listener.onComplete(info);
	}
}
