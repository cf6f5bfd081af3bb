package com.lthj.stock.trade;

import norvevia.exch.ui.StockMer;

/**
 * 券商列表界面打开后, 经其 Handler 请求列表。
 */
public class StockMerLoadThread extends Thread {

	private StockMer owner;

	public StockMerLoadThread(StockMer owner) {
		this.owner = owner;
	}

	public void run() {
		StockMer.getInnerHandler(owner).sendEmptyMessage(0);
	}
}
