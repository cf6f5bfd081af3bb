package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.LoadDepart;

/**
 * 营业部请求未得到应答时提示超时。
 */
public class DepartTimeoutHandler extends Handler {

	private LoadDepart owner;

	public DepartTimeoutHandler(LoadDepart owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.errorFlag) {
			owner.stopWait();
			owner.showAlertDialogError("获取营业部数据超时，请重试");
		}
	}
}
