// Stand-in for the QQ sign-in helper that the app's QQ listeners extend: a completed sign-in is
// handed on as JSON to doComplete.
package com.tencent.common;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class BaseLoginUiListener implements IUiListener {

	public BaseLoginUiListener(Activity activity) {
	}

	protected abstract void doComplete(JSONObject values);

	@Override
	public void onComplete(Object response) {
		doComplete((JSONObject) response);
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onCancel() {
	}
}
