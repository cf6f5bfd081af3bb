/*
 * Plays the click animation and finishes MarkDetailActivity without saving what is in the editor.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class MarkDetailCloseListener implements View.OnClickListener {

	MarkDetailCloseListener(MarkDetailActivity activity){
		this.activity = activity;
	}
	
	final MarkDetailActivity activity;
	
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(anim);
		activity.finish();
	}

}
