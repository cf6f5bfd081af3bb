package com.lthj.stock.trade;

import android.view.View;

import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.TradeLoginActv$myAdapter_history;

/**
 * 选中历史账户: 恢复该券商的设置并填入账号。
 */
public class HistoryItemListener implements View.OnClickListener {

	private TradeLoginActv$myAdapter_history adapter;

	private int position;

	public HistoryItemListener(TradeLoginActv$myAdapter_history adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		String entry = (String) TradeLoginActv.getHistoryAccounts(adapter.owner).get(position);
		int index = entry.indexOf(':');
		TradeLoginActv.selectTrader(adapter.owner, entry.substring(0, index));
		TradeLoginActv.getAccountEdit(adapter.owner).setText(entry.substring(index + 1));
		AppState.getInstance().accountNo = entry.substring(index + 1);
		TradeLoginActv.getHistoryDialog().dismiss();
	}
}
