package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 关于对话框的"帮助信息"。
 */
public class HelpListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public HelpListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.showHelpInfoDialog("帮助信息", ExchMessages.helpText);
	}
}
