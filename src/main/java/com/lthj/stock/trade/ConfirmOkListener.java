package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.NewBuyActiv;
import norvevia.exch.ui.NewSellActiv;

/**
 * 确认委托: 提交卖出或买入。
 */
public class ConfirmOkListener implements DialogInterface.OnClickListener {

	private Object owner;

	public ConfirmOkListener(Object owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (owner instanceof NewSellActiv) {
			NewSellActiv.submitSellOrderFor((NewSellActiv) owner);
		} else {
			((NewBuyActiv) owner).submitBuyOrder();
		}
	}
}
