package com.lthj.stock.trade;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 数字键盘: 屏幕底部的弹出窗, 向当前输入框输入数字和小数点。
 */
public class KeyboardWindow implements View.OnClickListener {

	public PopupWindow popup;

	private EditText target;

	public KeyboardWindow(Context context) {
		popup = new PopupWindow(buildKeys(context, new String[] { "123", "456", "789", ".0" }, this),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void show(EditText edit) {
		target = edit;
		if (!popup.isShowing()) {
			popup.showAtLocation(edit.getRootView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public void hide() {
		popup.dismiss();
	}

	public void onClick(View v) {
		String key = (String) v.getTag();
		if ("完成".equals(key)) {
			hide();
		} else {
			type(target, key);
		}
	}

	/**
	 * 键盘面板: 每行一个字符串, 每个字符一个键, 末行之后加"删除"和"完成"; 键的 tag 为其文字。
	 */
	static LinearLayout buildKeys(Context context, String[] rows, View.OnClickListener listener) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.DKGRAY);
		for (int i = 0; i < rows.length; i++) {
			LinearLayout row = new LinearLayout(context);
			int keys = rows[i].length() + (i == rows.length - 1 ? 2 : 0);
			for (int j = 0; j < keys; j++) {
				String key = j < rows[i].length() ? rows[i].substring(j, j + 1) : j == rows[i].length() ? "删除" : "完成";
				Button button = new Button(context);
				button.setText(key);
				button.setTag(key);
				button.setOnClickListener(listener);
				row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			panel.addView(row);
		}
		return panel;
	}

	/**
	 * 在光标处输入 key, "删除" 删去光标前一个字符。
	 */
	static void type(EditText target, String key) {
		if (target == null) {
			return;
		}
		Editable text = target.getText();
		int start = Math.max(target.getSelectionStart(), 0);
		int end = Math.max(target.getSelectionEnd(), 0);
		if ("删除".equals(key)) {
			if (start != end) {
				text.delete(Math.min(start, end), Math.max(start, end));
			} else if (start > 0) {
				text.delete(start - 1, start);
			}
		} else {
			text.replace(Math.min(start, end), Math.max(start, end), key);
		}
	}
}
