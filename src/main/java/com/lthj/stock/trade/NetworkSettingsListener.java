package com.lthj.stock.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "设置网络": 打开系统的网络设置。
 */
public class NetworkSettingsListener implements DialogInterface.OnClickListener {

	private Context owner;

	public NetworkSettingsListener(Context owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
