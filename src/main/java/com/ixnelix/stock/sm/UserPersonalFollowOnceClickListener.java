/*
 * Handles the follow button on a user's home page: plays the click animation, logs the tap, and
 * asks UserRelationRequests to follow or unfollow the user currently shown.
 */
package com.ixnelix.stock.sm;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.UserRelationRequests;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class UserPersonalFollowOnceClickListener implements View.OnClickListener {
	final UserPersonalHomePageActivity activity;

	UserPersonalFollowOnceClickListener(UserPersonalHomePageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		AnalyticsUtil.trackEvent2("用户个人主页",  "关注按钮点击",  "关注按钮点击");
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		// isFollowing is read at click time and picks the request. This listener never changes the
		// flag itself.
		if(activity.isFollowing){
			// Both branches pass the activity twice along with the current userName, which the
			// previous and next buttons change as the page steps between users.
			UserRelationRequests.requestUnfollow(activity, activity, activity.userName);
		}else{
			UserRelationRequests.requestFollow(activity, activity, activity.userName);
		}
	}
}
