package com.lthj.stock.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import norvevia.exch.ui.ToBankActivity;
import norvevia.exch.ui.ToTradeActivity;

/**
 * 选择转账币种。
 */
public class MoneyTypeSelectListener implements AdapterView.OnItemSelectedListener {

	private Object owner;

	private ArrayList names;

	public MoneyTypeSelectListener(Object owner, ArrayList names) {
		this.owner = owner;
		this.names = names;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) names.get(position);
		if (owner instanceof ToBankActivity) {
			ToBankActivity.setMoneyName((ToBankActivity) owner, name);
		} else {
			ToTradeActivity.setCurrencyName((ToTradeActivity) owner, name);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
