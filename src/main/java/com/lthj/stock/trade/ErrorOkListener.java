package com.lthj.stock.trade;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 出错提示的"确定": 关闭所在界面。
 */
public class ErrorOkListener implements DialogInterface.OnClickListener {

	private Activity owner;

	public ErrorOkListener(Activity owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
