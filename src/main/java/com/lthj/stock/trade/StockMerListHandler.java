package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.StockMer;

/**
 * 列出券商, obj 为券商数。
 */
public class StockMerListHandler extends Handler {

	private StockMer owner;

	public StockMerListHandler(StockMer owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		StockMer.showStockNamesOf(owner, ((Number) msg.obj).intValue());
	}
}
