package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.StockMer;

/**
 * 券商保存后的"确定": 需要时接着选择营业部。
 */
public class StockMerOkListener implements DialogInterface.OnClickListener {

	private StockMer owner;

	public StockMerOkListener(StockMer owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.getDepart();
	}
}
