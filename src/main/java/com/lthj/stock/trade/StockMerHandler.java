package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.StockMer;

/**
 * 请求券商列表。
 */
public class StockMerHandler extends Handler {

	private StockMer owner;

	public StockMerHandler(StockMer owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		StockMer.requestStockListOf(owner);
	}
}
