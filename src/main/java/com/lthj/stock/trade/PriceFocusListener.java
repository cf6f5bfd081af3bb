package com.lthj.stock.trade;

import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.NewSellActiv;

/**
 * 价格框得到焦点时弹出数字键盘。
 */
public class PriceFocusListener implements View.OnFocusChangeListener {

	private NewSellActiv owner;

	public PriceFocusListener(NewSellActiv owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.keyboardWindow.show((EditText) v);
		}
	}
}
