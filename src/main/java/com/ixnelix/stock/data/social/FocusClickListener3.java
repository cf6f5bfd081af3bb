/*
 * Handles a tap on a follower row's follow button. It plays a click animation, logs an analytics
 * event and records the tapped row in the fragment's selectedPosition. It then sends either an
 * unfollow or a follow request, chosen by the row's focus flag. FollowerListFragment.handleResult
 * receives the reply under code 412 or 411 and uses selectedPosition to update that row.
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

final class FocusClickListener3 implements View.OnClickListener {
	
	/**
	 * Reaches the owning FollowerListFragment through adapter.parent, for its activity and
	 * selectedPosition.
	 */
	final FollowerAdapter adapter;
	
	final String userName;
	final String cookie;
	
	/**
	 * The row's focus flag and position are captured when FollowerAdapter binds the row, so they
	 * describe the row as it was at bind time.
	 */
	final String focus;
	final int position;
	
	FocusClickListener3(FollowerAdapter parent,int position,String focus,String userName, String cookie) {
		this.adapter = parent;
		this.position = position;
		this.focus = focus;
	
		this.userName = userName;
		this.cookie = cookie;
	}

	public final void onClick(View view) {
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				this.adapter.parent.activity,  R.anim.image_view_click);
		view.startAnimation(hyperspaceJumpAnimation);

		AnalyticsUtil.trackEvent2("我的好友","关注按钮点击","关注按钮点击");

		// This is set before the request is sent, because handleResult indexes items with
		// selectedPosition when the 411 or 412 reply arrives.
		adapter.parent.selectedPosition = position;

		// Only the exact value "Y" sends an unfollow request; "N" or any other value sends a
		// follow request.
		if ("Y".equals(focus)) {

			// Unfollow request
			StringBuffer url = (new StringBuffer())
					.append(ServerConfig.getHttpAddress(this.adapter.parent.activity))
					.append(ApiPaths.unfollow).append("uname=")
					.append(URLEncoder.encode(userName));

			// Code 412 routes the reply to handleResult's unfollow branch, which sets the row's
			// focus flag to "N" on success.
			RequestTask task = new RequestTask(this.adapter.parent,
					412);

			// The task takes the URL first and the session cookie second. The cookie is null if
			// none is stored in preferences.
			task.execute(new String[] { url.toString(), cookie });
		} else {
			// Follow request
			StringBuffer url = (new StringBuffer())
					.append(ServerConfig.getHttpAddress(this.adapter.parent.activity))
					.append(ApiPaths.follow).append("uname=")
					.append(URLEncoder.encode(userName));

			// Code 411 routes the reply to handleResult's follow branch, which sets the row's
			// focus flag to "Y".
			RequestTask task = new RequestTask(this.adapter.parent,
					411);

			task.execute(new String[] { url.toString(), cookie });
		}
	}
}
