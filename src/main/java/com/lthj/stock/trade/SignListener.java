package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * "签约": 显示电子协议正文。
 */
public class SignListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public SignListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.showElectronicTreatyDialog("电子协议", AppState.getInstance().electronicTreaty);
	}
}
