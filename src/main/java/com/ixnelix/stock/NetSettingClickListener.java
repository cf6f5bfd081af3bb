/*
 * Opens NetSettingActivity from the settings screen after playing the shared click animation on
 * the tapped view. Unlike the auto-refresh and data-sync entries, it needs no login and records no
 * analytics event.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class NetSettingClickListener implements View.OnClickListener {
	final SettingActivity activity;

	NetSettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		Intent intent = new Intent(this.activity, NetSettingActivity.class);
		this.activity.startActivity(intent);
	}

}
