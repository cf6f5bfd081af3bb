/*
 * Sends a follow or unfollow request for one friend-list row when its button is tapped. The
 * adapter gives each listener its row's position, current follow flag, user name and cookie. On
 * click it plays the tap animation, logs an analytics event, records the position on the adapter's
 * owner page, and runs a RequestTask that reports back to that page.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

final class FollowClickListener implements View.OnClickListener{
	
	final MyFriendAdapter owner;
	final int position;
	final String followFlag;
	final String username;
	final String cookie;
	
	FollowClickListener(MyFriendAdapter owner,int position,String followFlag,String username,String cookie){
		this.owner = owner;
		this.position = position;
		this.followFlag = followFlag;
		this.username = username;
		this.cookie = cookie;
	}

	@Override
	public final void onClick(View v) {
		Animation anim = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click);
		v.startAnimation(anim);
		AnalyticsUtil.trackEvent2("我的好友", "关注按钮点击", "关注按钮点击");
		// The row position is kept on the owner before the request starts, because the request
		// itself carries only the URL and the cookie.
		owner.owner.selectedPosition = position;
		String requestUrl;
		// A flag of "Y" means the user is already followed, so the tap unfollows with request code
		// 412. Any other value, null included, follows with code 411.
		if("Y".equals(followFlag)){
			StringBuffer request = new StringBuffer();
			request.append(ServerConfig.getHttpAddress(owner.owner.activity));
			request.append(ApiPaths.unfollow);
			request.append("uname=").append(URLEncoder.encode(username));
			RequestTask task = new RequestTask(owner.owner,412);
			requestUrl = request.toString();
			task.execute(new String[]{requestUrl,cookie});
		}
		else{
			StringBuffer request = new StringBuffer();
			request.append(ServerConfig.getHttpAddress(owner.owner.activity));
			request.append(ApiPaths.follow);
			request.append("uname=").append(URLEncoder.encode(username));
			RequestTask task = new RequestTask(owner.owner,411);
			requestUrl = request.toString();
			task.execute(new String[]{requestUrl,cookie});
		}
		
	}

}
