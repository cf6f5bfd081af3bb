package com.lthj.stock.trade;

import norvevia.exch.ui.TransferInfoActivity;

/**
 * 转账记录界面打开后, 经其 Handler 发出查询。
 */
public class TransferInfoLoadThread extends Thread {

	private TransferInfoActivity owner;

	public TransferInfoLoadThread(TransferInfoActivity owner) {
		this.owner = owner;
	}

	public void run() {
		TransferInfoActivity.getHandler(owner).sendEmptyMessage(0);
	}
}
