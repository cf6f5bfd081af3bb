package com.lthj.stock.trade;

import android.view.MotionEvent;
import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 账户类型框: 弹出账户类型选择。
 */
public class AccTypeTouchListener implements View.OnTouchListener {

	private TradeLoginActv owner;

	public AccTypeTouchListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.getAccType(TradeLoginActv.getAccountNames(owner));
		}
		return true;
	}
}
