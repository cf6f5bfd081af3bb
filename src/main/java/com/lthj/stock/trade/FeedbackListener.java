package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 关于对话框的"意见反馈"。
 */
public class FeedbackListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public FeedbackListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.showFeedbackDialog();
	}
}
