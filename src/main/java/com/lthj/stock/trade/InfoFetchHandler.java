package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.InformationActv;

/**
 * 请求资讯页面。
 */
public class InfoFetchHandler extends Handler {

	private InformationActv owner;

	public InfoFetchHandler(InformationActv owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		InformationActv.callFetchSecondPage(owner);
	}
}
