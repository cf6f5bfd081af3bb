package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayTrade;

/**
 * 查询今日成交。
 */
public class TradeHandler extends Handler {

	private TodayTrade owner;

	public TradeHandler(TodayTrade owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		TodayTrade.queryTodayTradeFor(owner);
	}
}
