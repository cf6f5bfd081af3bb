package com.lthj.stock.trade;

import android.view.View;
import android.widget.AdapterView;

import norvevia.exch.ui.ToBankActivity;
import norvevia.exch.ui.ToTradeActivity;

/**
 * 选择转账银行, 再按银行的币种填币种列表。
 */
public class BankSelectListener implements AdapterView.OnItemSelectedListener {

	private Object owner;

	public BankSelectListener(Object owner) {
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (owner instanceof ToBankActivity) {
			ToBankActivity.setBankIndex((ToBankActivity) owner, position);
			((ToBankActivity) owner).selectMoney(position);
		} else {
			ToTradeActivity.setSelectedBankIndex((ToTradeActivity) owner, position);
			((ToTradeActivity) owner).selectMoney(position);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
