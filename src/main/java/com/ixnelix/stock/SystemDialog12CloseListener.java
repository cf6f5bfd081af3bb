/*
 * Dismisses dialog 12 and removes it from the activity's managed dialogs, so a later
 * showDialog(12) builds it again.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * VIP会员功能提示框的关闭按钮监听器
 */
final class SystemDialog12CloseListener implements View.OnClickListener {
	final SystemActivity activity;

	SystemDialog12CloseListener(SystemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(12);
	}
}
