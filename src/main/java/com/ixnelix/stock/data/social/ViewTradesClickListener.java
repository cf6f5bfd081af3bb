/*
 * Handles the header button on a user's trade-record page. It plays a click animation and logs an
 * analytics event. It then opens the trace page through TraceDialogs only when a user name is
 * stored in preferences, and otherwise shows the login prompt dialog.
 */
package com.ixnelix.stock.data.social;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.common.MessageHolder;

final class ViewTradesClickListener implements View.OnClickListener {
	final TradeRecordListFragment page;

	ViewTradesClickListener(TradeRecordListFragment page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(page.activity,
				R.anim.image_view_click);
		v.startAnimation(myFadeInAnimation);
		AnalyticsUtil.trackEvent2("用户个人主页", "查看牛人交易按钮点击", "查看牛人交易按钮点击");
		SharedPreferences prefs = page.activity.getSharedPreferences(
				"USER_INFORMATION", MyBaseActivity.MODE_PRIVATE);
		String user = prefs.getString("user_name", null);
		// Only a missing key counts as logged out; an empty stored name still goes on to the trace
		// page.
		if(user == null){
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			page.activity.showDialog(7001);
		}else{
			TraceDialogs.openTraceVipPage(page.activity);
		}
	}
	
}
