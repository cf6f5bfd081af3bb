/*
 * Dismisses dialog 13 and removes it from the activity's managed dialogs, so a later
 * showDialog(13) builds it again.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * 对话框13的关闭按钮监听器
 */
final class SystemDialog13CloseListener implements View.OnClickListener {
	final SystemActivity activity;

	SystemDialog13CloseListener(SystemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(13);
	}
}
