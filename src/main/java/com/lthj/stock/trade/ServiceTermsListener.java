package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 关于对话框的"服务协议"。
 */
public class ServiceTermsListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public ServiceTermsListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.showExceptionsDialog("服务协议", ExchMessages.serviceTerms);
	}
}
