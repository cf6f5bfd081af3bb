/*
 * Handles a tap on a follow button in a row bound by BullManSelectAdapter2. It logs an analytics
 * event, animates the button and stores the row position in the adapter owner's position field. It
 * then sends an unfollow request (code 412) or a follow request (code 411), whose reply goes to
 * that owner.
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

final class RankFocusClickListener2 implements View.OnClickListener {
	
	/**
	 * Its owner supplies the activity, the position field and the RequestTask callback target.
	 */
	final BullManSelectAdapter2 adapter;
	
	final String userName;
	final String cookie;
	
	/**
	 * The row's flag, name and cookie as they were when the row was bound.
	 */
	final String focus;
	final int position;
	
	RankFocusClickListener2(BullManSelectAdapter2 parent,int position,String focus,String userName, String cookie) {
		this.adapter = parent;
		this.position = position;
		this.focus = focus;
	
		this.userName = userName;
		this.cookie = cookie;
	}

	public final void onClick(View view) {
		AnalyticsUtil.trackEvent2("牛人榜","关注按钮点击","关注按钮点击");

		view.startAnimation(AnimationUtils.loadAnimation(this.adapter.owner.activity,
				R.anim.image_view_click));

		// Written before the request goes out, so it already holds this row when the reply reaches
		// the owner.
		this.adapter.owner.position = position;

		// Only the exact value "Y" unfollows; any other value, including null, follows.
		if ("Y".equals(focus)) {

			// Unfollow request
			StringBuffer url = (new StringBuffer())
					.append(ServerConfig.getHttpAddress(this.adapter.owner.activity))
					.append(ApiPaths.unfollow).append("uname=")
					.append(URLEncoder.encode(userName));

			// The owner receives the reply under code 412.
			RequestTask task = new RequestTask(this.adapter.owner,
					412);

			task.execute(new String[] { url.toString(), cookie });
		} else {

			// Follow request
			StringBuffer url = (new StringBuffer())
					.append(ServerConfig.getHttpAddress(this.adapter.owner.activity))
					.append(ApiPaths.follow).append("uname=").append(URLEncoder.encode(userName));

			// The owner receives the reply under code 411.
			RequestTask task = new RequestTask(this.adapter.owner, 411);

			task.execute(new String[] { url.toString(), cookie });
		}
	}
}
