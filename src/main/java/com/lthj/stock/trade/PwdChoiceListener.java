package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 选择附加口令的种类: 0 通信口令(pwdType 2), 1 动态口令(pwdType 3)。
 */
public class PwdChoiceListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public PwdChoiceListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppState.getInstance().pwdType = which + 2;
		TradeLoginActv.getPwdChoiceButton(owner).setText(TradeLoginActv.getPwdTypeNames(owner)[which]);
		TradeLoginActv.setChoiceIndex(owner, which);
	}
}
