package com.lthj.stock.trade;

import android.util.Log;

/**
 * 交易模块日志。
 */
public class Logger {

	public static void log(String msg) {
		log("trade", msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
