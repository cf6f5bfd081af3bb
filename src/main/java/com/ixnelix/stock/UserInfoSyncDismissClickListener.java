/*
 * Dismiss button for dialog 11, which UserInfoSyncClickListener also closes: plays the click
 * animation on activity.self and removes the dialog, so it is rebuilt when it is next shown.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class UserInfoSyncDismissClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoSyncDismissClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.self,
				R.anim.image_view_click));
		activity.removeDialog(11);
	}

}
