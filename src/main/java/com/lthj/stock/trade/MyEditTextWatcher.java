package com.lthj.stock.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.e4e.gui.MyEditText;

/**
 * MyEditText 的输入监听, 不改动输入。
 */
public class MyEditTextWatcher implements TextWatcher {

	public MyEditTextWatcher(MyEditText owner) {
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
