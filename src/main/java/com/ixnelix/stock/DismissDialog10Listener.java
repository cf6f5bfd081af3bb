/*
 * Closes dialog 10 after starting the click animation. removeDialog discards the managed dialog,
 * so it is recreated on the next showDialog(10).
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class DismissDialog10Listener implements View.OnClickListener {
	final SettingActivity activity;

	DismissDialog10Listener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		this.activity.removeDialog(10);
	}

}
