/*
 * Sends the stored credentials to the login API again. It builds a URL from the server address and
 * ApiPaths.login, adds encoded user, pass, os, source, app and devid parameters, and runs it
 * through RequestTask with code 439 and a null second argument where logout passes a cookie.
 * Dialog 11 is removed whether or not a request was sent.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AppUtil;
import com.zenlato.net.DeviceUtils;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

final class UserInfoSyncClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoSyncClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.self,
				R.anim.image_view_click));

		final Context context = activity.self;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		String userName = sharedPreferences.getString("user_name", null);
		String password = sharedPreferences.getString("user_pwd", null);
		// Both user_name and user_pwd must be non-empty; otherwise no request is made.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			StringBuffer url = new StringBuffer();
			url.append(ServerConfig.getHttpAddress(context));
			url.append(ApiPaths.login);
			url.append("user=").append(URLEncoder.encode(userName));
			url.append("&pass=").append(URLEncoder.encode(password));
			url.append("&os=android");
			String source = AppUtil.getMarketChannel(context);
			url.append("&source=").append(source);
			url.append("&app=").append(context.getPackageName());
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();
			url.append("&devid=");
			// The device id comes from TelephonyManager, or else from DeviceUtils; if both are
			// empty, devid is sent with no value.
			if (TextUtils.isEmpty(deviceId)) {
				// fall back to another device identifier when the IMEI is unavailable
				String other = DeviceUtils.getDeviceId(context);
				if (!TextUtils.isEmpty(other)) {
					url.append(URLEncoder.encode(other));
				}
			} else {
				url.append(URLEncoder.encode(deviceId));
			}
			// The task runs asynchronously, so dialog 11 is removed before any reply arrives.
			RequestTask task = new RequestTask(activity, 439);
			task.execute(new String[] { url.toString(), null });
		}
		activity.removeDialog(11);
	}

}
