/*
 * Submit handler for ForgetPwdActivity that animates the tapped view with image_view_click and
 * then passes the activity to the static submitRequest.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class ForgetPwdSubmitClickListener implements View.OnClickListener {
	final ForgetPwdActivity activity;
	ForgetPwdSubmitClickListener(ForgetPwdActivity a){
		activity=a;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		ForgetPwdActivity.submitRequest(activity);
	}
}
