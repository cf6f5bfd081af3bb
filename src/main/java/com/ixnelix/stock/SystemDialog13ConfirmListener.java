/*
 * Confirming dialog 13 calls SystemActivity.backupData for this activity, then removes the dialog
 * so it is rebuilt when shown again.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * 对话框13的确认按钮监听器
 */
final class SystemDialog13ConfirmListener implements View.OnClickListener {
	final SystemActivity activity;

	SystemDialog13ConfirmListener(SystemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SystemActivity.backupData(activity);
		activity.removeDialog(13);
	}
}
