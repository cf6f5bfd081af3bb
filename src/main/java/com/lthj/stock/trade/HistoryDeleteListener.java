package com.lthj.stock.trade;

import android.view.View;

import com.ixnelix.stock.R;

import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.TradeLoginActv$myAdapter_history;

/**
 * 删除历史账户, 然后重新列出。
 */
public class HistoryDeleteListener implements View.OnClickListener {

	private TradeLoginActv$myAdapter_history adapter;

	private int position;

	public HistoryDeleteListener(TradeLoginActv$myAdapter_history adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		TradeLoginActv owner = adapter.owner;
		TradeLoginActv.removeAccount(owner, (String) TradeLoginActv.getHistoryAccounts(owner).get(position));
		TradeLoginActv.getHistoryDialog().dismiss();
		owner.onClick(owner.findViewById(R.id.xct_lthj_historyUsers));
	}
}
