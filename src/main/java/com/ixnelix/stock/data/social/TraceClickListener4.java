/*
 * Handles a tap on a follower row's trace button. It animates the button, logs an analytics event
 * and records the row in selectedPosition. For a traced row ("Y") it puts the user name in
 * MyFriendActivity.dialogTag and shows dialog 8006. Other rows get no dialog and no request.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.sm.MyFriendActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class TraceClickListener4 implements View.OnClickListener {
	
	final FollowerAdapter adapter;
	
	final String userName;
	
	final String track;
	
	final int position;
	
	TraceClickListener4(FollowerAdapter parent,int position, String track, String userName){
		this.adapter = parent;
		this.position = position;
		this.track = track;
		this.userName = userName;
	}

	public final void onClick(View view) {
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				this.adapter.parent.activity,  R.anim.image_view_click);
		view.startAnimation(hyperspaceJumpAnimation);

		AnalyticsUtil.trackEvent2("我的好友","追踪按钮点击","追踪按钮点击");

		// The fragment's 434 branch removes items.get(selectedPosition) after a successful
		// untrace, so the index must be set here first.
		adapter.parent.selectedPosition = position;

		// "N", or any other value, ends after the animation, analytics and position update.
		if ("Y".equals(track)) {

			if (this.adapter.parent.activity instanceof MyFriendActivity) {
				MyFriendActivity.dialogTag = userName;
			}

			this.adapter.parent.activity.showDialog(8006);

		}
	}
}
