package com.lthj.stock.trade;

import android.content.DialogInterface;

import com.ixnelix.stock.R;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 拒绝免责条款: 离开交易, 回到行情。
 */
public class RejectTermsListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public RejectTermsListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.onClick(owner.findViewById(R.id.xct_lthj_backQuotButton));
	}
}
