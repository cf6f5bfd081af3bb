package com.lthj.stock.trade;

import android.view.MotionEvent;
import android.view.View;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 营业部框: 可选时下载营业部列表, 应答后弹出选择框。
 */
public class DepartTouchListener implements View.OnTouchListener {

	private TradeLoginActv owner;

	public DepartTouchListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.getDepart();
		}
		return true;
	}
}
