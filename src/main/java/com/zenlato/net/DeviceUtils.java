package com.zenlato.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class DeviceUtils {

	/**
	 * 取不到 IMEI 时用作设备号的无线网卡 MAC 地址, 取不到时为 null.
	 */
	public static String getDeviceId(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}
}
