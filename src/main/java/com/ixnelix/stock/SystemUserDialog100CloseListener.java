/*
 * Dismisses dialog 100 and removes it from the activity's managed dialogs, so it is rebuilt when
 * shown again.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * 退出登录功能对话框的关闭按钮监听器
 */
final class SystemUserDialog100CloseListener implements View.OnClickListener {
	final SystemUserActivity activity;

	SystemUserDialog100CloseListener(SystemUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(100);
	}
}
