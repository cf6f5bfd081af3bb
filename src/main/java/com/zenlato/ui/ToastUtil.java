/*
 * Thin wrappers that show a Toast with either the long or the short duration.
 */
package com.zenlato.ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	/**
	 * 显示长时提示
	 */
	public static void showLong(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 显示短时提示
	 */
	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
