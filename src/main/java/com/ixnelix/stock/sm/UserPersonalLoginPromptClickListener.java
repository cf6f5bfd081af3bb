/*
 * Prompts for login from the user home page: plays the click animation, places the question text
 * in MessageHolder, then opens dialog 7001.
 */
package com.ixnelix.stock.sm;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.zenlato.common.MessageHolder;

final class UserPersonalLoginPromptClickListener implements View.OnClickListener {
	final UserPersonalHomePageActivity activity;

	UserPersonalLoginPromptClickListener(UserPersonalHomePageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		// This assignment must come before showDialog, since the text goes through the shared
		// static field and not through the dialog call.
		MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
		// login prompt dialog
		activity.showDialog(7001);
	}
}
