package com.lthj.stock.trade;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import norvevia.exch.ui.QueryHistoryForm;
import norvevia.exch.ui.frameActivity;

/**
 * 日期框: 清除快捷选择, 弹出日期选择框。
 */
public class DateFieldTouchListener implements View.OnTouchListener {

	private QueryHistoryForm owner;

	private EditText edit;

	public DateFieldTouchListener(QueryHistoryForm owner, EditText edit) {
		this.owner = owner;
		this.edit = edit;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			QueryHistoryForm.getShortcutGroup(owner).clearCheck();
			owner.showDateDialog(frameActivity.instance, edit);
		}
		return true;
	}
}
