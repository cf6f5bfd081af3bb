package com.lthj.stock.trade;

import norvevia.exch.ui.TodayTrade;

/**
 * 今日成交界面打开后, 经其 Handler 发出查询。
 */
public class TradeDataLoader extends Thread {

	private TodayTrade owner;

	public TradeDataLoader(TodayTrade owner) {
		this.owner = owner;
	}

	public void run() {
		TodayTrade.getHandler(owner).sendEmptyMessage(0);
	}
}
