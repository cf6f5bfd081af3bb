/*
 * Handles the button in the GuessRecordPage header shown on a personal home page. After the tap
 * animation and analytics event it looks up the signed-in user name in the USER_INFORMATION
 * preferences. If there is none it shows a login prompt through dialog 7001; otherwise it opens
 * the trace VIP page through TraceDialogs.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.common.MessageHolder;

final class ViewTradeClickListener2 implements View.OnClickListener{
	
	final GuessRecordPage page;
	
	ViewTradeClickListener2(GuessRecordPage page){
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		Animation anim = AnimationUtils.loadAnimation(page.activity, R.anim.image_view_click);
		v.startAnimation(anim);
		AnalyticsUtil.trackEvent2("用户个人主页", "查看牛人交易按钮点击", "查看牛人交易按钮点击");
		SharedPreferences history = page.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String userName = history.getString("user_name", null);
		if(userName==null){
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			page.activity.showDialog(7001);
		}else{
			TraceDialogs.openTraceVipPage(page.activity);
		}
		
	}

}
