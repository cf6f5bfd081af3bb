package com.lthj.stock.trade;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * 密码用的安全键盘对话框: 数字和小写字母, 输入直接写入所绑定的输入框, 不经过系统输入法。
 */
public class VirtualKeyboardDialog extends Dialog implements View.OnClickListener {

	private EditText target;

	public VirtualKeyboardDialog(Context context, int style) {
		super(context, style);
		setContentView(KeyboardWindow.buildKeys(context,
				new String[] { "1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm" }, this));
	}

	public void setEditText(EditText edit) {
		target = edit;
	}

	public void onClick(View v) {
		String key = (String) v.getTag();
		if ("完成".equals(key)) {
			dismiss();
		} else {
			KeyboardWindow.type(target, key);
		}
	}
}
