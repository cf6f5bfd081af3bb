/*
 * Handles a tap on a row's follow button. It records the row in the owner's currentIndex and sends
 * a follow or unfollow request, and the owner's handleResult applies the reply to that row under
 * codes 411 and 412.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

final class FocusClickListener4 implements View.OnClickListener {
	/**
	 * These fields are fixed when the adapter binds the row, so focusState is the flag as it was
	 * shown at that moment.
	 */
	final int position;
	final String focusState;
	final String userName;
	final String cookie;
	final BullRankAdapter2 adapter;
	FocusClickListener4(BullRankAdapter2 adapter,int position,String focusState,String userName,String cookie) {
		this.adapter=adapter;
		this.position=position;
		this.focusState=focusState;
		this.userName=userName;
		this.cookie=cookie;
	}
	@Override
	public final void onClick(View v) {
		String tname="牛人榜";
		String aname="关注按钮点击";
		String lable="关注按钮点击";
		AnalyticsUtil.trackEvent2(tname, aname, lable);
		
		v.startAnimation(AnimationUtils.loadAnimation(adapter.owner.activity, R.anim.image_view_click));
		// currentIndex holds a single row, so it must be set before the request is sent; the reply
		// updates whichever row was tapped most recently.
		adapter.owner.currentIndex = position;
		// Only "Y" unfollows; "N" or any other value sends a follow.
		if ("Y".equals(focusState)) {// 取消关注
			StringBuffer buf = new StringBuffer();
			buf.append(ServerConfig.getHttpAddress(adapter.owner.activity))
					.append(ApiPaths.unfollow).append("uname=");
						// The name is URL-encoded, so names with spaces or non-ASCII characters
						// fit in the query string.
						buf.append(URLEncoder.encode(userName));
			new RequestTask(adapter.owner, 412).execute(new String[] {buf.toString(), cookie });
		} else {// 关注
			StringBuffer buf = new StringBuffer();
			buf.append(ServerConfig.getHttpAddress(adapter.owner.activity))
					.append(ApiPaths.follow).append("uname=");
						buf.append(URLEncoder.encode(userName));
			new RequestTask(adapter.owner, 411).execute(new String[] {buf.toString(), cookie });
		}
	}
}
