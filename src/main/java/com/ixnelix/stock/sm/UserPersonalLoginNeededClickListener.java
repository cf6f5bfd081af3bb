/*
 * Handles a tap on a login-only feature of the user home page by playing the click animation and
 * showing the login question in dialog 7001.
 */
package com.ixnelix.stock.sm;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.zenlato.common.MessageHolder;

final class UserPersonalLoginNeededClickListener implements
		View.OnClickListener {

	final UserPersonalHomePageActivity activity;
	UserPersonalLoginNeededClickListener(UserPersonalHomePageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		// The prompt text is stored in the shared static MessageHolder.message first, so it is
		// ready before dialog 7001 is shown.
		MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
		activity.showDialog(7001);
	}

}
