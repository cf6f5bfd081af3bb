package com.lthj.stock.trade;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 口令种类按钮: 弹出选择框。
 */
public class PwdChoiceClickListener implements View.OnClickListener {

	private TradeLoginActv owner;

	public PwdChoiceClickListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.Pwchoice(TradeLoginActv.getPwdTypeNames(owner), owner.selectTraderName);
	}
}
