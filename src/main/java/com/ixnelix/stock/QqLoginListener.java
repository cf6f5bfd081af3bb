/*
 * Completes the QQ login step. The login result's token is stored through
 * ThirdPartyLogin.saveQqTokenAndLogin into activity.tencent, and then the activity is asked to
 * fetch the QQ user info.
 */
package com.ixnelix.stock;

import android.app.Activity;

import com.ixnelix.stock.action.ThirdPartyLogin;
import com.tencent.common.BaseLoginUiListener;

import org.json.JSONObject;

final class QqLoginListener extends BaseLoginUiListener {

	QqLoginListener(LoginActivity activity, Activity self_param) {
		super(self_param);
		this.activity = activity;
	}

	final LoginActivity activity;

	final protected void doComplete(JSONObject values) {
		activity.self.getClass().getName();
		// QqAuthListener reads the access token, expiry and openid from activity.tencent, so it is
		// assigned before the fetch.
		activity.tencent = ThirdPartyLogin.saveQqTokenAndLogin(values, activity.self);
		activity.fetchQqUserInfo();
	}

}
