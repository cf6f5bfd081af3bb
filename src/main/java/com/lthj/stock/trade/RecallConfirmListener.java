package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TodayEntrust;

/**
 * 确认撤单。
 */
public class RecallConfirmListener implements DialogInterface.OnClickListener {

	private TodayEntrust owner;

	public RecallConfirmListener(TodayEntrust owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		TodayEntrust.triggerRecall(owner);
	}
}
