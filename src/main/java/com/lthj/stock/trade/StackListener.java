package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 在其它券商中选择: 请求该券商的设置。
 */
public class StackListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public StackListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		String entry = (String) TradeLoginActv.getOtherTraders(owner).get(which);
		int index = entry.lastIndexOf(':');
		TraderTouchListener.requestBroker(owner, entry.substring(0, index), entry.substring(index + 1));
	}
}
