package com.lthj.stock.trade;

import norvevia.exch.ui.StockMer;

/**
 * 请求券商数据 20 秒未得到应答: 提示超时并断开。
 */
public class StockMerTimeoutTask implements Runnable {

	private StockMer owner;

	public StockMerTimeoutTask(StockMer owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.errorFlag) {
			owner.stopWait();
			owner.showAlertDialogError("获取券商数据超时，请重试");
			AppState.getInstance().brokerClient.disconnect();
		}
	}
}
