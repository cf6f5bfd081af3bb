package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 同意免责条款: 记住已同意, 然后显示公告。
 */
public class AcceptTermsListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public AcceptTermsListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppState.getInstance().disclaimerAgreed = true;
		AppState.getInstance().saveState();
		TradeLoginActv.showAnnouncement(owner);
	}
}
