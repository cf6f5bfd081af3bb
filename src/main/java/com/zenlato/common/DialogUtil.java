package com.zenlato.common;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogUtil {

	public static void showAlert(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}
}
