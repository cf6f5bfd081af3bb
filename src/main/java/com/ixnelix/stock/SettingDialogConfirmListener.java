/*
 * Confirm button of settings dialog 13. It calls SettingActivity.backupData on the owner first,
 * then removes the dialog so it is rebuilt when next shown.
 */
package com.ixnelix.stock;

import android.view.View;

final class SettingDialogConfirmListener implements View.OnClickListener {
	final SettingActivity owner;
	SettingDialogConfirmListener(final SettingActivity activity){
		owner = activity;
	}
	
	/**
	 * 设置响应动作（确认修改）
	 */
	public final void onClick(final View v){
		SettingActivity.backupData(owner);
		owner.removeDialog(13);
	}
}
