/*
 * Handles a follow tap on a BullSortPage row when no user is logged in. It plays the click
 * animation, stores a login prompt in MessageHolder.message and shows dialog 7001 on the host's
 * activity.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;

final class SelectFocusLoginListener implements View.OnClickListener {
	final BullManSelectAdapter adapter;

	SelectFocusLoginListener(BullManSelectAdapter selectadapter) {
		this.adapter = selectadapter;
	}

	public final void onClick(View paramView) {
		Animation shake = AnimationUtils.loadAnimation(adapter.host.activity,
				R.anim.image_view_click);
		paramView.startAnimation(shake);

		com.zenlato.common.MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
		adapter.host.activity.showDialog(7001);
	}
}
