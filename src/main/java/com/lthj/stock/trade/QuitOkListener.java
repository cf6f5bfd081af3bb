package com.lthj.stock.trade;

import android.content.DialogInterface;

import com.ixnelix.stock.R;

import lthj.exchangestock.NineGridActv;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;

/**
 * 确认退出交易: 回到宿主(登录界面走"返回行情"按钮的路径)。
 */
public class QuitOkListener implements DialogInterface.OnClickListener {

	private Object owner;

	public QuitOkListener(Object owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (owner instanceof TradeLoginActv) {
			TradeLoginActv actv = (TradeLoginActv) owner;
			actv.onClick(actv.findViewById(R.id.xct_lthj_backQuotButton));
		} else if (owner instanceof frameActivity) {
			((frameActivity) owner).backToHost();
		} else {
			((NineGridActv) owner).finish();
		}
	}
}
