/*
 * Handles the trace button on a user's home page: plays the click animation and logs the tap,
 * then, depending on isTracing, either opens dialog 300 for this user or sends a trace request
 * through TraceDialogs.
 */
package com.ixnelix.stock.sm;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class UserPersonalTrackOnceClickListener implements View.OnClickListener {
	final UserPersonalHomePageActivity activity;

	UserPersonalTrackOnceClickListener(UserPersonalHomePageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		AnalyticsUtil.trackEvent2("用户个人主页",  "追踪按钮点击",  "追踪按钮点击");
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		// Already traced: targetUser gets the user name before dialog 300 opens. Otherwise a trace
		// request is sent.
		if (activity.isTracing) {
			activity.targetUser = activity.userName;
			activity.showDialog(300);
		}
		else {
			// Like the other branch, this uses the current userName, which changes as the page
			// steps between users.
			TraceDialogs.sendTraceRequest(activity, activity, activity.userName);
		}
	}
}
