package com.lthj.stock.trade;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

import norvevia.exch.ui.TradeLoginActv;

/**
 * "显示密码": 密码框以明文显示。
 */
public class RecordAccCheckListener implements CompoundButton.OnCheckedChangeListener {

	private TradeLoginActv owner;

	public RecordAccCheckListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		EditText pwd = TradeLoginActv.getPwdEdit(owner);
		pwd.setInputType(checked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwd.setSelection(pwd.getText().length());
		AppState.getInstance().isShowAccPass = checked;
	}
}
