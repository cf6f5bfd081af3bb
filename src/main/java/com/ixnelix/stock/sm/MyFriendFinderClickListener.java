/*
 * Opens the user finder screen from the friends page after playing the click animation on the
 * tapped view.
 */
package com.ixnelix.stock.sm;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;

final class MyFriendFinderClickListener implements View.OnClickListener {
	final MyFriendActivity activity;
	MyFriendFinderClickListener(MyFriendActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		// No extras are added, so the finder screen gets only its class.
		Intent intent = new Intent(activity, FinderActivity.class);
		activity.startActivity(intent);
	}
}
