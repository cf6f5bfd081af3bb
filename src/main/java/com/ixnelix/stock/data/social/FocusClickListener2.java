/*
 * Handles a follow-button click in a WinRatioAdapter row. It plays the click animation and logs an
 * analytics event whose category depends on the hosting activity. It then sends a follow or
 * unfollow request for the row's user. The request reports to the WinRatioUserList (owner.owner)
 * under task number 411 or 412, and its handleResult updates the row recorded in its position
 * field.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.sm.MyFriendActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

final class FocusClickListener2 implements View.OnClickListener {
	private final int position;
	private final String focusState;
	private final String userName;
	private final String token;
	final WinRatioAdapter owner;

	FocusClickListener2(WinRatioAdapter adapter, int i, String s, String s1,
			String s2) {
		this.owner = adapter;
		position = i;
		focusState = s;
		userName = s1;
		token = s2;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(owner.owner.activity,
				R.anim.image_view_click));

		if (owner.owner.activity instanceof MyFriendActivity) {
			AnalyticsUtil.trackEvent2("我的好友", "关注按钮点击", "关注按钮点击");
		} else {
			AnalyticsUtil.trackEvent2("用户个人主页", "关注按钮点击", "关注按钮点击");
		}

		// Stored before the request so handleResult knows which entry in users to flip when the
		// reply arrives.
		owner.owner.position = position;
		String s;
		// Only "Y" unfollows; "N", null or any other value sends a follow request.
		if ("Y".equals(focusState)) {
			s = (new StringBuffer()).append(
					ServerConfig.getHttpAddress(owner.owner.activity)).append(
					ApiPaths.unfollow).append("uname=").append(
					URLEncoder.encode(userName)).toString();
			new RequestTask(owner.owner, 412)
					.execute(new String[] { s, token });
		} else {
			s = (new StringBuffer()).append(
					ServerConfig.getHttpAddress(owner.owner.activity)).append(
					ApiPaths.follow).append("uname=").append(
					URLEncoder.encode(userName)).toString();
			new RequestTask(owner.owner, 411)
					.execute(new String[] { s, token });
		}
	}
}
