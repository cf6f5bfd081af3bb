package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.QueryStock;

/**
 * 持仓的"卖出": 转到卖出界面。
 */
public class SellConfirmListener implements DialogInterface.OnClickListener {

	private QueryStock owner;

	public SellConfirmListener(QueryStock owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		QueryStock.confirmSellOrBuy(owner, 2, QueryStock.getSelectedRow(owner));
	}
}
