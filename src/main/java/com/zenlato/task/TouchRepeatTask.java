package com.zenlato.task;

import android.os.Handler;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * 按住加减按钮时重复执行: 每次在界面线程上把输入框中的数加一或减一, 范围 0 到 999(与单击相同).
 */
public final class TouchRepeatTask extends TimerTask {
	private final Handler handler;
	private final boolean increase;
	private final EditText input;

	public TouchRepeatTask(Handler handler, boolean increase, EditText input) {
		this.handler = handler;
		this.increase = increase;
		this.input = input;
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			public void run() {
				String text = input.getText().toString();
				int value = "".equals(text) ? 0 : Integer.parseInt(text);
				if (increase && value < 999) {
					input.setText(String.valueOf(value + 1));
				} else if (!increase && value > 0) {
					input.setText(String.valueOf(value - 1));
				}
			}
		});
	}
}
