/*
 * Receives the Weibo authorization result. A parsed token that is still valid is saved with
 * AuthUtil and used to fetch the user's info through LoginActivity.fetchWeiboUserInfo. Cancel and
 * exceptions only show a toast.
 */
package com.ixnelix.stock;

import android.os.Bundle;

import com.ixnelix.stock.stat.AuthUtil;
import com.zenlato.ui.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {

	WeiboAuthCallback(LoginActivity activity){
		this.activity = activity;
	}
	
	final LoginActivity activity;
		
	@Override
	public final void onCancel() {
		ToastUtil.showShort(activity.self, "新浪微博授权取消");
	}

	@Override
	public final void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		// A null or invalid token is dropped here without any message.
		if (accessToken != null && accessToken.isSessionValid()) {
			AuthUtil.saveAccessToken(activity.getApplicationContext(), accessToken);
			LoginActivity.fetchWeiboUserInfo(activity, accessToken);
		}
	}
	
	@Override
	public final void onWeiboException(WeiboException e) {
		e.printStackTrace();
		ToastUtil.showShort(activity.self, "新浪微博授权失败");
	}

}
