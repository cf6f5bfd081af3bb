package com.lthj.stock.trade;

import android.widget.CompoundButton;

import norvevia.exch.ui.TradeLoginActv;

/**
 * "下次不再显示": 记下该券商不再提示签约。
 */
public class NoMorePromptListener implements CompoundButton.OnCheckedChangeListener {

	private TradeLoginActv owner;

	public NoMorePromptListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		TradeLoginActv.getTraderDb(owner).saveFlag("prompt", TradeLoginActv.getMerId(owner), checked ? 0 : 1);
	}
}
