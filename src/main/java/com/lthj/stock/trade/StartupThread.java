package com.lthj.stock.trade;

import norvevia.exch.ui.QueryHistoryForm;

/**
 * 成交查询界面打开后, 经其 Handler 发出当日成交查询。
 */
public class StartupThread extends Thread {

	private QueryHistoryForm owner;

	public StartupThread(QueryHistoryForm owner) {
		this.owner = owner;
	}

	public void run() {
		QueryHistoryForm.getHandler(owner).sendEmptyMessage(0);
	}
}
