package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayTrade;

/**
 * 成交应答到达后填列表。
 */
public class TradeMessageHandler extends Handler {

	private TodayTrade owner;

	public TradeMessageHandler(TodayTrade owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		TodayTrade.fillListFor(owner, TodayTrade.getTradeData(owner));
	}
}
