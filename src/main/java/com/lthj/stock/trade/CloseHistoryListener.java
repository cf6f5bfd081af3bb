package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 关闭历史账户对话框。
 */
public class CloseHistoryListener implements DialogInterface.OnClickListener {

	public CloseHistoryListener(TradeLoginActv owner) {
	}

	public void onClick(DialogInterface dialog, int which) {
		TradeLoginActv.getHistoryDialog().dismiss();
	}
}
