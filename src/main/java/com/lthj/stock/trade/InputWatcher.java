package com.lthj.stock.trade;

import android.text.Editable;
import android.text.TextWatcher;

import norvevia.exch.ui.FeedbackActivity;

/**
 * 反馈内容: 提示还能输入的字数(至多500)。
 */
public class InputWatcher implements TextWatcher {

	private FeedbackActivity owner;

	public InputWatcher(FeedbackActivity owner) {
		this.owner = owner;
	}

	public void afterTextChanged(Editable s) {
		FeedbackActivity.getHintText(owner).setText("还可以输入" + (500 - s.length()) + "字");
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
