package com.zenlato.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 以给定布局为全部内容、不带标题栏的对话框.
 */
public class LayoutDialog extends Dialog {

	public LayoutDialog(Context context, int layoutResId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
	}
}
