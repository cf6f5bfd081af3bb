package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 关闭公告后检查券商列表版本。
 */
public class NoticeCloseListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public NoticeCloseListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		TradeLoginActv.checkBrokerVersion(owner);
	}
}
