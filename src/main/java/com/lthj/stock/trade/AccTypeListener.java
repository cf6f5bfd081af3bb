package com.lthj.stock.trade;

import android.content.DialogInterface;
import android.widget.EditText;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 选择账户类型; 账号为空时, 沪A/沪B 预填 "A"/"B"。
 */
public class AccTypeListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public AccTypeListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		TradeLoginActv.getAccTypeSpinner(owner).setSelection(which);
		if (which < TradeLoginActv.getAccTypeEntries(owner).size()) {
			AppState.getInstance().accTypeEntry = (String) TradeLoginActv.getAccTypeEntries(owner).elementAt(which);
			String type = AppState.getInstance().accTypeEntry.split(":")[1];
			EditText account = TradeLoginActv.getAccountEdit(owner);
			if (account.getText().length() == 0 && ("沪A".equals(type) || "沪B".equals(type))) {
				account.setText(type.substring(1));
			}
		}
	}
}
