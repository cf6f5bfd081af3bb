/*
 * Dismisses dialog 6003 and removes it from the activity's managed dialogs, so a later
 * showDialog(6003) builds it again.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * 关闭6003对话框的监听器
 */
final class SystemDialog6003CloseListener implements View.OnClickListener {
	final SystemActivity activity;

	SystemDialog6003CloseListener(SystemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeDialog(6003);
	}
}
