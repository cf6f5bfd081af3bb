package com.lthj.stock.trade;

import norvevia.exch.ui.CheckRecordActivity;

/**
 * 登录记录界面打开后, 经其 Handler 发出查询。
 */
public class InitThread extends Thread {

	private CheckRecordActivity owner;

	public InitThread(CheckRecordActivity owner) {
		this.owner = owner;
	}

	public void run() {
		CheckRecordActivity.getHandler(owner).sendEmptyMessage(0);
	}
}
