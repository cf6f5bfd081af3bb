package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayEntrust;

/**
 * 撤单结果的"确定": 重新查询当日委托。
 */
public class RefreshListener implements DialogInterface.OnClickListener {

	private TodayEntrust owner;

	public RefreshListener(TodayEntrust owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.queryEntrust();
	}
}
