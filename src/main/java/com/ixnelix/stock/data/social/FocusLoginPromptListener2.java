/*
 * Answers a follow click from a signed-out user on a BullManAdapter2 row: it plays the click
 * animation, stores a login prompt in the shared MessageHolder.message, and asks the owner's
 * activity to show dialog 7001, sending no request.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.zenlato.common.MessageHolder;

final class FocusLoginPromptListener2 implements
		View.OnClickListener {
	final BullManAdapter2 owner;

	FocusLoginPromptListener2(final BullManAdapter2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Animation hyperspaceJumpIn = AnimationUtils
				.loadAnimation(owner.owner.activity,
						R.anim.image_view_click);
		v.startAnimation(hyperspaceJumpIn);

		MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
		MyBaseActivity parentActivity = owner.owner.activity;
		parentActivity.showDialog(7001);
	}
}
