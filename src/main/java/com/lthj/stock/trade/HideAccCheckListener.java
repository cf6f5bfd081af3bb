package com.lthj.stock.trade;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

import norvevia.exch.ui.TradeLoginActv;

/**
 * "隐藏账号": 账号框以密码方式显示。
 */
public class HideAccCheckListener implements CompoundButton.OnCheckedChangeListener {

	private TradeLoginActv owner;

	public HideAccCheckListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		EditText account = TradeLoginActv.getAccountEdit(owner);
		account.setInputType(checked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		account.setSelection(account.getText().length());
		AppState.getInstance().isHideAcc = checked;
	}
}
