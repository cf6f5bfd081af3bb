/*
 * Handles a track-button click in a WinRatioAdapter row. It animates the button, logs an analytics
 * event chosen by the hosting activity and records the row position on the WinRatioUserList. It
 * then either starts tracking or asks to stop. Starting goes through TraceDialogs.sendTraceRequest
 * with the list page and the row's user name; stopping goes through dialog 8006 as noted below.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.sm.MyFriendActivity;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class TraceClickListener2 implements View.OnClickListener {
	private final int position;
	private final String trackState;
	private final String userName;
	final WinRatioAdapter owner;

	TraceClickListener2(WinRatioAdapter adapter, int i, String s, String s1) {
		this.owner = adapter;
		position = i;
		trackState = s;
		userName = s1;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(owner.owner.activity,
				R.anim.image_view_click));

		if (owner.owner.activity instanceof MyFriendActivity) {
			AnalyticsUtil.trackEvent2("我的好友", "追踪按钮点击", "追踪按钮点击");
		} else {
			AnalyticsUtil.trackEvent2("用户个人主页", "追踪按钮点击", "追踪按钮点击");
		}

		// Must be set before the request or dialog, because handleResult applies the reply to
		// users.get(position).
		owner.owner.position = position;

		// Stopping shows dialog 8006 with the user name in dialogTag (targetUser on the personal
		// page), but only in these two activities; elsewhere nothing happens.
		if ("Y".equals(trackState)) {
			if (owner.owner.activity instanceof MyFriendActivity) {
				MyFriendActivity.dialogTag = userName;
				owner.owner.activity
						.showDialog(8006);
			} else if (owner.owner.activity instanceof UserPersonalHomePageActivity) {
				((UserPersonalHomePageActivity) owner.owner.activity).targetUser = userName;
				owner.owner.activity
						.showDialog(8006);
			}
		} else {
			TraceDialogs.sendTraceRequest(owner.owner, owner.owner.activity,
					userName);
		}
	}
}
