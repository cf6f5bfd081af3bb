/*
 * Dismisses dialog 101 and removes it from the activity's managed dialogs, so it is rebuilt when
 * shown again.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * 登录功能对话框的关闭按钮监听器
 */
final class SystemUserDialog101CloseListener implements View.OnClickListener {
	final SystemUserActivity activity;

	SystemUserDialog101CloseListener(SystemUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(101);
	}
}
