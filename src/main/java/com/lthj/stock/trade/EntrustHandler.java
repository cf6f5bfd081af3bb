package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TodayEntrust;

/**
 * 查询当日委托。
 */
public class EntrustHandler extends Handler {

	private TodayEntrust owner;

	public EntrustHandler(TodayEntrust owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.queryEntrust();
	}
}
