package com.lthj.stock.trade;

import android.content.DialogInterface;

/**
 * 只关闭对话框的按钮(确定、取消、关闭)。
 */
public class DismissListener implements DialogInterface.OnClickListener {

	public DismissListener(Object owner) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
