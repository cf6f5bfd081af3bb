package com.zenlato.net;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {

	/**
	 * 取不到 IMEI 时用作设备号的 ANDROID_ID, 取不到时为 null.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
