/*
 * Logs the user out: fires a logout request with the stored cookie, clears the sign-in store of
 * the third-party platform recorded in login_source, and wipes USER_INFORMATION and NGB_USER_INFO.
 * It then restarts BackgroundService with a RESTART action, hands over to LoginActivity and
 * finishes. The request runs through RequestTask with code 1002, and the method does not wait for
 * it.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixnelix.stock.action.ThirdPartyLogin;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.service.BackgroundService;
import com.ixnelix.stock.stat.AuthUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.tencent.tauth.Tencent;

final class UserInfoLogoutClickListener implements View.OnClickListener {
	
	final UserInfoActivity activity;
	
	UserInfoLogoutClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(ServerConfig.getHttpAddress(activity));
		buffer.append(ApiPaths.logout);
		// The cookie is copied into a local before the task starts, so clearing USER_INFORMATION
		// further down does not change what the request sends.
		String cookie = activity.getSharedPreferences(
		"USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
		RequestTask task=new RequestTask(activity,1002);
		task.execute(new String[]{buffer.toString(),cookie});
		// login_source must be read before USER_INFORMATION is cleared, or no platform branch
		// could be chosen. A value that matches none of the three platforms clears no SDK store.
		int loginSource = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getInt("login_source", 0);
		if (loginSource == ThirdPartyLogin.platformQq) {
			Tencent tencent =	AuthUtil.createTencent(activity);
			// Only a valid QQ session is logged out, but the stored QQ SDK preferences are cleared
			// either way.
			if (tencent.isSessionValid()) {
				tencent.logout(activity);
			}
			SharedPreferences preferences = activity.getSharedPreferences("com_tencent_weibo_sdk_android", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
		} else if (loginSource == ThirdPartyLogin.platformSina) {
            if (null != activity.self) {
				SharedPreferences preferences = activity.self.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
			}
			
		} else if (loginSource == ThirdPartyLogin.platformWeixin) {
			SharedPreferences preferences = activity.self.getSharedPreferences("com_weixin_sdk_android", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
		}
		activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit()
		.clear().commit();
		activity.getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE).edit()
		.clear().commit();
		
		Intent startServiceIntent = new Intent(activity, BackgroundService.class);
		startServiceIntent.setAction("com.zenlato.stock.messagepush.RESTART");
		activity.startService(startServiceIntent);
				
		Intent intent = new Intent(activity, LoginActivity.class);
		// The source extra names SystemActivity, not this screen.
		intent.putExtra("source", SystemActivity.class.getSimpleName());
		activity.startActivity(intent);
		activity.finish();
	}

}
