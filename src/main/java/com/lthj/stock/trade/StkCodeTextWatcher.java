package com.lthj.stock.trade;

import android.text.Editable;
import android.text.TextWatcher;

import norvevia.exch.ui.NewSellActiv;

/**
 * 代码输满6位时确定市场并查询行情。
 */
public class StkCodeTextWatcher implements TextWatcher {

	private NewSellActiv owner;

	public StkCodeTextWatcher(NewSellActiv owner) {
		this.owner = owner;
	}

	public void afterTextChanged(Editable s) {
		if (s.length() == 6) {
			owner.codeTextLostFocus();
			NewSellActiv.requestQuote(owner, true);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
