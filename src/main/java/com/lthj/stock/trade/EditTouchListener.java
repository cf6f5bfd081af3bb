package com.lthj.stock.trade;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 密码框用安全键盘输入; 账号框用系统键盘。
 */
public class EditTouchListener implements View.OnTouchListener {

	private TradeLoginActv owner;

	private EditText edit;

	public EditTouchListener(TradeLoginActv owner, EditText edit) {
		this.owner = owner;
		this.edit = edit;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (edit == TradeLoginActv.getAccountEdit(owner)) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			edit.requestFocus();
			owner.showVirtualKeyboard(edit);
		}
		return true;
	}
}
