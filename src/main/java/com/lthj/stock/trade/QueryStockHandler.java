package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.QueryStock;

/**
 * 查询持仓。
 */
public class QueryStockHandler extends Handler {

	private QueryStock owner;

	public QueryStockHandler(QueryStock owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.querySellCount();
	}
}
