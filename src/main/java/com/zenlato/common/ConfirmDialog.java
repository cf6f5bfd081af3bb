package com.zenlato.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 提示/确认对话框: 标题、正文和至多三个按钮. 按钮在设置了文字后才显示, 所以一个、两个或三个按钮
 * 由调用者设置的文字决定; 进度样式在正文前加一个转动的进度圈. 界面在构造时建好, 可先 show() 再设置文字.
 */
public class ConfirmDialog extends Dialog {
	public static final int TYPE_CONFIRM = 0;
	// 带进度圈的样式
	public static final int TYPE_PROGRESS = 1;

	// 第一个按钮(确定、是、登录、同意)
	public Button positiveButton;
	// 第二个按钮(取消、否、免费注册、不同意)
	public Button negativeButton;
	// 第三个按钮
	public Button thirdButton;
	private TextView titleView;
	private TextView messageView;

	public ConfirmDialog(Context context, int style) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		layout.addView(titleView);
		if (style == TYPE_PROGRESS) {
			layout.addView(new ProgressBar(context));
		}
		ScrollView scroll = new ScrollView(context);
		messageView = new TextView(context);
		scroll.addView(messageView);
		layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(context);
		positiveButton = addButton(buttons);
		negativeButton = addButton(buttons);
		thirdButton = addButton(buttons);
		layout.addView(buttons);
		setContentView(layout);
	}

	private Button addButton(LinearLayout buttons) {
		Button b = new Button(getContext());
		b.setVisibility(View.GONE);
		buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return b;
	}

	private ConfirmDialog setButtonText(Button b, CharSequence text) {
		b.setText(text);
		b.setVisibility(View.VISIBLE);
		return this;
	}

	public ConfirmDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public ConfirmDialog setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	public ConfirmDialog setPositiveText(CharSequence text) {
		return setButtonText(positiveButton, text);
	}

	public ConfirmDialog setNegativeText(CharSequence text) {
		return setButtonText(negativeButton, text);
	}

	public ConfirmDialog setThirdText(CharSequence text) {
		return setButtonText(thirdButton, text);
	}
}
