/*
 * Sends a follow or unfollow request for one row of a BullSortPage list and routes the reply to
 * that page. The row index is stored on the host first, so the reply under request code 411 or 412
 * can be matched to the tapped row.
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

final class SelectFocusClickListener implements View.OnClickListener {
	final BullManSelectAdapter adapter;
	final int position;
	final String focusState;
	final String userName;
	final String cookie;

	SelectFocusClickListener(BullManSelectAdapter selectadapter,
			int position, String focusState, String userName, String cookie) {
		this.adapter = selectadapter;
		this.position = position;
		this.focusState = focusState;
		this.userName = userName;
		this.cookie = cookie;
	}

	public final void onClick(View paramView) {
		Animation shake = AnimationUtils.loadAnimation(adapter.host.activity,
				R.anim.image_view_click);
		paramView.startAnimation(shake);

		AnalyticsUtil.trackEvent2("牛人榜", "关注按钮点击", "关注按钮点击");
		adapter.host.position = position;
		// The flag captured at bind time picks the action. Y unfollows with code 412; any other
		// value follows with code 411.
		if ("Y".equals(focusState)) {
			StringBuffer url = new StringBuffer()
					.append(ServerConfig.getHttpAddress(adapter.host.activity))
					.append(ApiPaths.unfollow);
			// The name is URL-encoded into the query; for example, "a b" becomes "a+b".
			url.append("uname=")
					.append(URLEncoder.encode(userName));
			// Uses the cookie read when the row was bound, not a freshly read one.
			new RequestTask(adapter.host, 412).execute(
					url.toString(), cookie);
		} else {
			StringBuffer url = new StringBuffer()
					.append(ServerConfig.getHttpAddress(adapter.host.activity))
					.append(ApiPaths.follow);
			url.append("uname=")
					.append(URLEncoder.encode(userName));
			new RequestTask(adapter.host, 411)
					.execute(url.toString(), cookie);
		}
	}
}
