package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.QueryHistoryForm;

/**
 * 查询当日成交。
 */
public class FormMessageHandler extends Handler {

	private QueryHistoryForm owner;

	public FormMessageHandler(QueryHistoryForm owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		QueryHistoryForm.triggerTodayRequest(owner);
	}
}
