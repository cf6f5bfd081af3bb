package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TransferInfoActivity;

/**
 * 查询转账记录。
 */
public class TransferInfoHandler extends Handler {

	private TransferInfoActivity owner;

	public TransferInfoHandler(TransferInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.requestData();
	}
}
