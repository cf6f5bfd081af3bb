/*
 * Static helpers reading app state: the stored login credentials, whether a package is installed,
 * and the channel name from the market raw resource.
 */
package com.ixnelix.stock.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixnelix.stock.R;
import com.zenlato.ui.TextReader;

public final class AppUtil {
	private static String hexDigits;

	static {
		AppUtil.hexDigits = "0123456789ABCDEF";
	}

	/**
	 * True only when both user_name and user_pwd are non-empty in USER_INFORMATION.
	 */
	public static boolean isLoggedIn(Context context) {
		boolean flag = false;
		String name = context.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
				.getString("user_name", null);
		String pwd = context.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
				.getString("user_pwd", null);
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd))
			flag = true;
		return flag;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// NameNotFoundException leaves packageInfo null, so a missing package yields false.
		return packageInfo == null ? false : true;
	}

	/**
	 * Returns the text after the first '=' in the market resource with newlines removed, e.g.
	 * "channel=abc\n" gives "abc". Text without '=' keeps "official", while "channel=" returns an
	 * empty string.
	 */
	public static String getMarketChannel(Context context) {
		String readRawResource = TextReader.readRawResource(context, R.raw.market);
		String marketName = "official";
		if (!TextUtils.isEmpty(readRawResource)
				&& readRawResource.indexOf("=") != -1) {
			marketName = readRawResource.substring(readRawResource.indexOf("=") + 1);
			if (!TextUtils.isEmpty(marketName)) {
				marketName = marketName.replace("\n", "");
			}
		}
		return marketName;
	}
}
