package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.LoadDepart;

/**
 * 营业部到达后刷新列表。
 */
public class DepartRefreshHandler extends Handler {

	private LoadDepart owner;

	public DepartRefreshHandler(LoadDepart owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadDepart.callRefreshList(owner);
	}
}
