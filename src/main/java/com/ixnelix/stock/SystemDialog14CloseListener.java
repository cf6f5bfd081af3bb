/*
 * Dismisses dialog 14 and removes it from the activity's managed dialogs, so a later
 * showDialog(14) builds it again.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * 对话框14的关闭按钮监听器
 */
final class SystemDialog14CloseListener implements View.OnClickListener {
	final SystemActivity activity;

	SystemDialog14CloseListener(SystemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(14);
	}
}
