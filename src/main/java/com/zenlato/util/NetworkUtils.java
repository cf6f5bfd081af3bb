package com.zenlato.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	/**
	 * 当前是否有可用的网络连接. 调用处不带 Context, 取当前进程的 Application.
	 */
	public static boolean isAvailable() {
		try {
			Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 行情时间(HHmmss)在分时图上的分钟序号: 9:30 为 0, 11:30 为 120, 13:00 以后接着 11:30 计,
	 * 15:00 为 240. 开盘前为 0, 收盘后为 240. 沪深两市交易时间相同.
	 */
	public static int toMinuteIndex(String time, String market) {
		int value = Integer.parseInt(time.trim());
		int minutes = value / 10000 * 60 + value / 100 % 100;
		if (minutes <= 9 * 60 + 30) {
			return 0;
		} else if (minutes <= 11 * 60 + 30) {
			return minutes - (9 * 60 + 30);
		} else if (minutes <= 13 * 60) {
			return 120;
		}
		return Math.min(240, 120 + minutes - 13 * 60);
	}
}
