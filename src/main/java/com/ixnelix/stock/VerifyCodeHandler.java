/*
 * Handles any message by re-enabling the activity's code button and restoring its label; msg.what
 * is not checked, so every message does the same.
 */
package com.ixnelix.stock;

import android.os.Handler;
import android.os.Message;

final class VerifyCodeHandler extends Handler {
	final MobileVerifyActivity activity;

	VerifyCodeHandler(MobileVerifyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.getCodeButton.setEnabled(true);

		final String buttonText = "获取验证码";
		activity.getCodeButton.setText(buttonText);

		super.handleMessage(msg);
	}
}
