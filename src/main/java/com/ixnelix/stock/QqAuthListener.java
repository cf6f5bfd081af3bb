/*
 * Handles the QQ user-info result. When ret is 0 it saves the profile, then sends the token,
 * expiry and openid from activity.tencent to the server through
 * ThirdPartyLogin.submitLoginToServer. Cancel and error show a toast and close dialog 8004, while
 * a non-zero ret only closes the dialog.
 */
package com.ixnelix.stock;

import com.ixnelix.stock.action.ThirdPartyLogin;
import com.zenlato.ui.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqAuthListener implements IUiListener {

	QqAuthListener(LoginActivity activity){
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void onCancel() {
		ToastUtil.showShort(activity.self, "取消QQ登录");
		activity.removeDialog(8004);
	}

	@Override
	public final void onComplete(Object response) {
		new StringBuilder("获取QQ用户信息成功,").append(response);
		JSONObject jsonResponse = (JSONObject) response;
		// optInt returns 0 when "ret" is missing, so a response without it takes the success path.
		if (jsonResponse.optInt("ret") == 0) {
			String user = ThirdPartyLogin.saveUserProfile(activity.self, jsonResponse,
					ThirdPartyLogin.platformQq);
			String accessToken = activity.tencent.getAccessToken();
			long expires_time = activity.tencent.getExpiresIn();
			String openid = activity.tencent.getOpenId();
			ThirdPartyLogin.submitLoginToServer(activity.self, activity.self, openid,
					accessToken, expires_time, ThirdPartyLogin.qqName, user);
		} else {
			activity.removeDialog(8004);
		}
	}
	
	@Override
	public final void onError(UiError error) {
		ToastUtil.showShort(activity.self, "QQ登录异常退出");
		activity.removeDialog(8004);
	}

}
