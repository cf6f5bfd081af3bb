package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.CheckRecordActivity;

/**
 * 查询登录记录。
 */
public class ResponseHandler extends Handler {

	private CheckRecordActivity owner;

	public ResponseHandler(CheckRecordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		CheckRecordActivity.startRequest(owner);
	}
}
