/*
 * Cancel button of the parameter dialog: plays the click animation and removes dialog 100, so the
 * next showDialog(100) builds it afresh instead of reusing the old one.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class TechnicalSettingCancelClickListener implements View.OnClickListener {

	final TechnicalSettingActivity activity;

	TechnicalSettingCancelClickListener(
			TechnicalSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		activity.removeDialog(100);
	}

}
