/*
 * Plays the click animation on the tapped view, then passes the captured activity to the static
 * changePassword; starting the animation does not delay that call.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class ModifyPasswordSubmitListener implements View.OnClickListener {
	final ModifyPasswordActivity activity;

	ModifyPasswordSubmitListener(ModifyPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		v.startAnimation(anim);

		ModifyPasswordActivity.changePassword(activity);
	}
}
