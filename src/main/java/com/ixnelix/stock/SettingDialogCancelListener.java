/*
 * Close button of settings dialog 13. It removes the dialog without the backupData call that the
 * confirm listener makes.
 */
package com.ixnelix.stock;

import android.view.View;

final class SettingDialogCancelListener implements View.OnClickListener {
	final SettingActivity owner;
	SettingDialogCancelListener(final SettingActivity activity){
		owner = activity;
	}

	/**
	 * 设置响应动作（关闭）
	 */
	public final void onClick(final View v){
		owner.removeDialog(13);
	}
}
