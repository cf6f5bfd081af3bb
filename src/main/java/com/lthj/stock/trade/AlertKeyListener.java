package com.lthj.stock.trade;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框拦截搜索键, 其它键照常处理。
 */
public class AlertKeyListener implements DialogInterface.OnKeyListener {

	public AlertKeyListener(Object owner) {
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
