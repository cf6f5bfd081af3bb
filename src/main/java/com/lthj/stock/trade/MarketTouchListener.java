package com.lthj.stock.trade;

import android.view.MotionEvent;
import android.view.View;

import norvevia.exch.ui.NewSellActiv;

/**
 * 点市场框时收起数字键盘, 市场框照常弹出。
 */
public class MarketTouchListener implements View.OnTouchListener {

	private NewSellActiv owner;

	public MarketTouchListener(NewSellActiv owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		owner.keyboardWindow.hide();
		return false;
	}
}
