/*
 * Sends a follow or unfollow request for one ranking row and routes the reply to the owning
 * fragment. The row index is stored on the fragment first. handleResult then knows which row's
 * focus flag to change under request code 411 or 412.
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

final class RankFocusClickListener implements View.OnClickListener {
	final BullManRankAdapter adapter;
	final int position;
	final String focusFlag;
	final String userName;
	final String cookie;

	RankFocusClickListener(BullManRankAdapter paramFragment, int position,
			String focusFlag, String userName, String cookie) {
		this.adapter = paramFragment;
		this.position = position;
		this.focusFlag = focusFlag;
		this.userName = userName;
		this.cookie = cookie;
	}

	public final void onClick(View paramView) {
		Animation shake = AnimationUtils.loadAnimation(adapter.fragment.activity,
				R.anim.image_view_click);
		paramView.startAnimation(shake);

		AnalyticsUtil.trackEvent2("牛人榜", "关注按钮点击", "关注按钮点击");
		adapter.fragment.position = position;
		// The flag captured at bind time picks the action. Y means the user is already followed,
		// so the click unfollows with code 412; any other value follows with code 411.
		if ("Y".equals(focusFlag)) {
			StringBuffer url = new StringBuffer()
					.append(ServerConfig.getHttpAddress(adapter.fragment.activity))
					.append(ApiPaths.unfollow);
			// The name is URL-encoded into the query; for example, "a b" becomes "a+b".
			url.append("uname=")
					.append(URLEncoder.encode(userName));
			// Uses the cookie read when the row was bound, not a freshly read one.
			new RequestTask(adapter.fragment, 412).execute(
					url.toString(), cookie);

		} else {
			StringBuffer url = new StringBuffer()
					.append(ServerConfig.getHttpAddress(adapter.fragment.activity))
					.append(ApiPaths.follow);
			url.append("uname=")
					.append(URLEncoder.encode(userName));
			new RequestTask(adapter.fragment, 411)
					.execute(url.toString(), cookie);
		}
	}
}
