/*
 * Confirming dialog 101 calls SystemUserActivity.requestIdentityVerification for the activity,
 * then removes the dialog so it is rebuilt when shown again.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * 登录功能对话框的确认按钮监听器
 */
final class SystemUserDialog101ConfirmListener implements View.OnClickListener {
	final SystemUserActivity activity;

	SystemUserDialog101ConfirmListener(SystemUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SystemUserActivity.requestIdentityVerification(activity);
		activity.removeDialog(101);
	}
}
