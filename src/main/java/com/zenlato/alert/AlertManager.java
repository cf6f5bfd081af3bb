package com.zenlato.alert;

import android.app.Activity;
import android.app.Dialog;

import com.zenlato.db.CategoryDatabase;
import com.zenlato.listener.ResultListener;

import java.util.Map;

/**
 * 提醒列表页的基类: 宿主界面先设 activity, 然后调用 initViews; 每次回到界面时设 dbHelper 并 refreshAlerts.
 */
public abstract class AlertManager implements ResultListener {
	public Activity activity;
	public CategoryDatabase dbHelper;

	public void initViews() {
	}

	public void refreshAlerts() {
	}

	/**
	 * 为 null 时由宿主界面建立该对话框.
	 */
	public Dialog createDialog(int id) {
		return null;
	}

	public void handleResult(Map result, int requestCode) {
	}
}
