/*
 * When dialog 100 is cancelled, for example by the back key, it is removed from the activity so it
 * is rebuilt next time.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

/**
 * 退出登录功能对话框被取消时的监听器
 */
final class SystemUserDialog100CancelListener implements DialogInterface.OnCancelListener {
	final SystemUserActivity activity;

	SystemUserDialog100CancelListener(SystemUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(100);
	}
}
