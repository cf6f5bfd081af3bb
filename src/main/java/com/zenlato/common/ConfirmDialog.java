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
 * 同一设置有多个名字(如 setTitleText、title、withTitle), 作用相同.
 */
public class ConfirmDialog extends Dialog {
	public static final int STYLE = 0;
	public static final int STYLE_ALERT = 0;
	public static final int STYLE_CONFIRM = 0;
	public static final int STYLE_CONFIRM_CANCEL = 0;
	public static final int STYLE_DEFAULT = 0;
	public static final int STYLE_DOUBLE = 0;
	public static final int STYLE_LOGIN = 0;
	public static final int STYLE_SINGLE = 0;
	public static final int DEFAULT_STYLE = 0;
	public static final int DEFAULT_THEME = 0;
	public static final int THEME = 0;
	public static final int THEME_CONFIRM = 0;
	public static final int THEME_DISCLAIMER = 0;
	public static final int TYPE_CONFIRM = 0;
	public static final int TYPE_LOGIN = 0;
	public static final int TYPE_LOGOUT = 0;
	public static final int ONE_BUTTON = 0;
	public static final int TWO_BUTTONS = 0;
	// 带进度圈的样式
	public static final int TYPE_PROGRESS = 1;
	public static final int THEME_SEARCH = 1;

	// 第一个按钮(确定、是、登录、同意)
	public Button positiveButton;
	public Button confirmButton;
	public Button agreeButton;
	public Button button;
	// 第二个按钮(取消、否、免费注册、不同意)
	public Button negativeButton;
	public Button cancelButton;
	public Button secondButton;
	public Button finishButton;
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
		confirmButton = agreeButton = button = positiveButton;
		cancelButton = secondButton = finishButton = negativeButton;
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

	public ConfirmDialog setTitleText(String title) {
		return setTitle(title);
	}

	public ConfirmDialog title(String title) {
		return setTitle(title);
	}

	public ConfirmDialog withTitle(String title) {
		return setTitle(title);
	}

	public ConfirmDialog setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	public ConfirmDialog setMessageText(CharSequence message) {
		return setMessage(message);
	}

	public ConfirmDialog message(CharSequence message) {
		return setMessage(message);
	}

	public ConfirmDialog withMessage(CharSequence message) {
		return setMessage(message);
	}

	public ConfirmDialog setPositiveText(CharSequence text) {
		return setButtonText(positiveButton, text);
	}

	public ConfirmDialog setPositiveButton(CharSequence text) {
		return setPositiveText(text);
	}

	public ConfirmDialog setPositiveButtonText(CharSequence text) {
		return setPositiveText(text);
	}

	public ConfirmDialog positiveText(CharSequence text) {
		return setPositiveText(text);
	}

	public ConfirmDialog setConfirmText(CharSequence text) {
		return setPositiveText(text);
	}

	public ConfirmDialog withButtonText(CharSequence text) {
		return setPositiveText(text);
	}

	public ConfirmDialog setNegativeText(CharSequence text) {
		return setButtonText(negativeButton, text);
	}

	public ConfirmDialog setNegativeButton(CharSequence text) {
		return setNegativeText(text);
	}

	public ConfirmDialog setNegativeButtonText(CharSequence text) {
		return setNegativeText(text);
	}

	public ConfirmDialog setCancelText(CharSequence text) {
		return setNegativeText(text);
	}

	public ConfirmDialog setSecondText(CharSequence text) {
		return setNegativeText(text);
	}

	public ConfirmDialog setThirdText(CharSequence text) {
		return setButtonText(thirdButton, text);
	}
}
