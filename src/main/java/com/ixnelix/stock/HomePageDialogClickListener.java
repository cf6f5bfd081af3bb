/*
 * Home-page click handler that plays the image_view_click animation on the tapped view and asks
 * the activity to show dialog 8002.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class HomePageDialogClickListener implements View.OnClickListener {
	final HomePageActivity activity;
	HomePageDialogClickListener(HomePageActivity a){
		activity=a;;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		activity.showDialog(8002);
	}
}
