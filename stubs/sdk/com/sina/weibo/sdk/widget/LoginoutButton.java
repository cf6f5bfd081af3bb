// Stand-in for the Sina Weibo SDK's sign-in button (a View used in the login and register layouts).
// A click completes the sign-in at once, without network, through the listener the app gave:
// the uid and token are made from the app key.
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class LoginoutButton extends Button implements View.OnClickListener {
	private WeiboAuth.AuthInfo authInfo;
	private WeiboAuthListener listener;

	public LoginoutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener listener) {
		this.authInfo = authInfo;
		this.listener = listener;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The sign-in starts no activity, so there is no result to take.
	}

	@Override
	public void onClick(View v) {
		if (authInfo == null || listener == null) {
			return;
		}
		String uid = Integer.toString(Math.abs(authInfo.getAppKey().hashCode()));
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", uid + "." + Long.toHexString(System.currentTimeMillis()));
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}
}
