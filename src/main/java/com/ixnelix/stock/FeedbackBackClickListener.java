/*
 * Back-button handler for FeedbackActivity that plays the image_view_click animation on the tapped
 * view and then finishes the activity.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class FeedbackBackClickListener implements View.OnClickListener {
	final FeedbackActivity activity;
	FeedbackBackClickListener(FeedbackActivity a){
		activity=a;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		activity.finish();
	}
}
