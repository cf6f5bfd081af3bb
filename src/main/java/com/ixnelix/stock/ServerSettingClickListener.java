/*
 * Click handler on the network settings screen that animates the tapped view and shows server
 * settings dialog 11.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class ServerSettingClickListener implements View.OnClickListener {
	final NetSettingActivity activity;

	ServerSettingClickListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		activity.showDialog(11);
	}
}
