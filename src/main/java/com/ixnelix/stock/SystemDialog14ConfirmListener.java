/*
 * Confirming dialog 14 calls SystemActivity.restoreData for this activity, then removes the dialog
 * so it is rebuilt when shown again.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * 对话框14的确认按钮监听器
 */
final class SystemDialog14ConfirmListener implements View.OnClickListener {
	final SystemActivity activity;

	SystemDialog14ConfirmListener(SystemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SystemActivity.restoreData(activity);
		activity.removeDialog(14);
	}
}
