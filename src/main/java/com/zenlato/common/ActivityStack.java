package com.zenlato.common;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 当前存在的界面, 以类的简单名为键.
 */
public final class ActivityStack {
	private static Map activities = new LinkedHashMap();

	public static void add(Activity activity) {
		activities.put(activity.getClass().getSimpleName(), activity);
	}

	public static void remove(String simpleName) {
		activities.remove(simpleName);
	}
}
