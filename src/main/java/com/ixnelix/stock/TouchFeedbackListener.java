/*
 * Plays the click animation on every touch event the view receives, including down, move and up.
 * It returns false so the view still handles the touch itself.
 */
package com.ixnelix.stock;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class TouchFeedbackListener implements View.OnTouchListener {
	final AddMyStockActivity activity;

	TouchFeedbackListener(AddMyStockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean ret = false;

		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));

		return ret;
	}
}
