package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.NewSellActiv;

/**
 * 行情填好后查询可卖数量(每次行情只查一次)。
 */
public class QuoteHandler extends Handler {

	private NewSellActiv owner;

	public QuoteHandler(NewSellActiv owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (NewSellActiv.isQuoteReady(owner)) {
			NewSellActiv.setQuoteReady(owner, false);
			NewSellActiv.runSellCountQueryFor(owner);
		}
	}
}
