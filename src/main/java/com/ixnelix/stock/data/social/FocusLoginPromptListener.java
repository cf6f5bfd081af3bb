/*
 * Handles the follow button when no user is logged in. It plays the click animation, puts the
 * login question into the shared MessageHolder.message, and asks the owner page's activity to show
 * dialog 7001.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.common.MessageHolder;
import com.ixnelix.stock.R;

final class FocusLoginPromptListener implements View.OnClickListener{

	final BullManAdapter owner;
	
	FocusLoginPromptListener(final BullManAdapter bullManAdapter){
		this.owner = bullManAdapter;
	}
	
	@Override
	public final void onClick(final View v) {
		Animation hyperspaceJump = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click);		
		v.startAnimation(hyperspaceJump);
		
		// The message is stored before showDialog is called, so it is already set when the dialog
		// is requested.
		MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
		// Dialog asking the user to log in
		owner.owner.activity.showDialog(7001);
	}

}
