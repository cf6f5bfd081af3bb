/*
 * A login chooser screen. Tapping tvWeibo or tvQq builds the matching cn.sharesdk object with this
 * activity and passes it to authorize, while tvNgb opens LoginActivity. Outcomes are reported as
 * the numbers 1 to 5, which are the same codes handleMessage turns into toasts: authorize and the
 * a callbacks pass them to cn.sharesdk.framework.b.c.a with this activity, and sendLoginMessage
 * uses code 2.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.sharesdk.a.a.a;
import cn.sharesdk.framework.c;
import cn.sharesdk.framework.e;
import cn.sharesdk.framework.g;

import java.util.HashMap;

public class LoginNavigationActivity extends MyBaseActivity implements Handler.Callback, View.OnClickListener, e {
	
    public static String appKey = "YOUR_APP_KEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called with this activity here and with no arguments in onDestroy, so the two calls
		// bracket the activity's lifetime.
		g.a(this);
		
		setupTitleBar(R.layout.login_navigation, R.layout.title_base_home_search);
		titleView.setText("登录");

		findViewById(R.id.tvWeibo).setOnClickListener(this);
		findViewById(R.id.tvQq).setOnClickListener(this);
		findViewById(R.id.tvNgb).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		g.a();
		super.onDestroy();
	}
	
	/**
	 * Returns at once on null. When plat.j() is true and plat.p().b() gives a non-empty id, it
	 * passes code 1, sends the login message and returns without calling o(); otherwise it passes
	 * this activity to plat.a, calls plat.a(true) and then plat.o().
	 */
	private void authorize(c plat) {
		if (plat == null) {
			return;
		}
		
		if (plat.j()) {
			String userId = plat.p().b();
			if (!TextUtils.isEmpty(userId)) {
				cn.sharesdk.framework.b.c.a(1, this);
				sendLoginMessage(plat.e(), userId);
				return ;
			}
		}
		plat.a(this);
		plat.a(true);
		plat.o();
	}
	
	// 发送登录消息  
	private void sendLoginMessage(String platformName, String userId) {
		System.out.println("userId = " + userId);
		// Only the platform name travels in the message, as obj with what 2; userId is printed but
		// not passed on.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = platformName;
		cn.sharesdk.framework.b.c.a(msg, this);
	}

	@Override
	public final void a(c plat, int action) {
		if(action == 8) {
			cn.sharesdk.framework.b.c.a(3, this);	
		}
	}

	/**
	 * Code 4 and plat.q() happen only for action 8, but the stack trace is printed for every
	 * action.
	 */
	@Override
	public final void a(c plat, int action, Throwable t) {
		if (action == 8) {
			cn.sharesdk.framework.b.c.a(4, this);
			plat.q();
		}
		
		t.printStackTrace();
	}

	/**
	 * For action 8 it passes code 5 and then sends the login message with the id from
	 * plat.p().b(); res is printed for every action.
	 */
	@Override
	public final void a(c plat, int action, HashMap res) {
		if (action == 8) {
			cn.sharesdk.framework.b.c.a(5, this);
			
			sendLoginMessage(plat.e(), plat.p().b());
		}
		
		System.out.println(res);
	}

	/**
	 * Code 2 fills the logining string with the platform name carried in msg.obj. Unknown codes
	 * show nothing, and false is returned in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case 1: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
		}
		break;
		case 2: {
			Toast.makeText(this, getString(R.string.logining, msg.obj), Toast.LENGTH_SHORT).show();
			msg.getData();
		
		}
		break;
		case 3: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
		}
		break;
		case 4: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
		}
		break;
		case 5: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
		}
		break;
		}
		
		return false;
	}

	/**
	 * The click animation plays on any clicked view before the id is checked, including views with
	 * no case below.
	 */
	@Override
	public void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.image_view_click);
		v.startAnimation(animation);
		switch(v.getId()){
		case R.id.tvWeibo:{
			authorize(new a(this));
		}
		break;
		case R.id.tvQq:{
			authorize(new cn.sharesdk.b.a.a(this));
		}
		break;
		case R.id.tvNgb:{
			startActivity(new Intent(this, LoginActivity.class));
		}
		break;
		}
	}
}
