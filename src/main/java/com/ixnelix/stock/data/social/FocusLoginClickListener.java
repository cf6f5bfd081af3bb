/*
 * Used on the follow button when no user is logged in: after the click animation it puts a login
 * prompt into MessageHolder.message first, then shows dialog 7001 on the hosting activity.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.zenlato.common.MessageHolder;

final class FocusLoginClickListener implements View.OnClickListener {
	final WinRatioAdapter owner;

	FocusLoginClickListener(WinRatioAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(owner.owner.activity,
				R.anim.image_view_click));

		MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
		owner.owner.activity.showDialog(7001);
	}
}
