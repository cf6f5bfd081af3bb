/*
 * Handles the follow button on a BullManAdapter2 row by sending a follow or unfollow request for
 * that row's name. The row position, the flag seen when the row was bound, the name and the cookie
 * are fixed at construction. On click, the position is stored on the adapter's owner, and then one
 * request goes out with that owner as the RequestTask target.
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

final class FocusClickListener5 implements
		View.OnClickListener {
	final BullManAdapter2 owner;
	final int position;
	final String focusFlag;
	final String bullName;
	final String cookie;

	FocusClickListener5(final BullManAdapter2 owner,
			int position, String focusFlag, String bullName, String cookie) {
		this.owner = owner;
		this.position = position;
		this.focusFlag = focusFlag;
		this.bullName = bullName;
		this.cookie = cookie;
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public final void onClick(View v) {
		AnalyticsUtil.trackEvent2("牛人榜","关注按钮点击","关注按钮点击");
		Animation hyperspaceJumpIn = AnimationUtils
				.loadAnimation(owner.owner.activity,
						R.anim.image_view_click);
		v.startAnimation(hyperspaceJumpIn);
		// Stored before the request so that the reply can be matched to this row.
		owner.owner.currentIndex = position;
		// The flag decides the action: "Y" sends unfollow with code 412, and anything else, "N"
		// included, sends follow with 411. The single-argument URLEncoder.encode turns a space
		// into "+".
		if ("Y".equals(focusFlag)) { // 取消关注
			StringBuffer url = new StringBuffer();
			url
					.append(ServerConfig.getHttpAddress(owner.owner.activity))
					.append(ApiPaths.unfollow).append("uname=").append(
							URLEncoder.encode(bullName));
			RequestTask task = new RequestTask(owner.owner, 412);
			task.execute(new String[] { url.toString(), cookie });
		} else { // 关注
			StringBuffer url = new StringBuffer();
			url
					.append(ServerConfig.getHttpAddress(owner.owner.activity))
					.append(ApiPaths.follow).append("uname=").append(
							URLEncoder.encode(bullName));
			RequestTask task = new RequestTask(owner.owner, 411);
			task.execute(new String[] { url.toString(), cookie });
		}
	}
}
