/*
 * Handles a follow tap on a ranking row when no user is logged in. It plays the click animation,
 * stores a login prompt in MessageHolder.message and shows dialog 7001 on the fragment's activity.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;

final class RankFocusLoginListener implements View.OnClickListener {
	final BullManRankAdapter adapter;

	RankFocusLoginListener(BullManRankAdapter rankadapter) {
		this.adapter = rankadapter;
	}

	public final void onClick(View paramView) {
		Animation shake = AnimationUtils.loadAnimation(adapter.fragment.activity,
				R.anim.image_view_click);
		paramView.startAnimation(shake);

		com.zenlato.common.MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
		adapter.fragment.activity.showDialog(7001);
	}
}
