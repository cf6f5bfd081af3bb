/*
 * Click handler that starts a fresh server probe and shows progress dialog 12 while the probe
 * runs.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class NetTestClickListener implements View.OnClickListener {
	final NetSettingActivity activity;

	NetTestClickListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		// A new task is needed on each tap because an AsyncTask runs only once. The field lets the
		// cancel button reach it.
		activity.serverHelper = new ServerProbeTask(activity);
		activity.serverHelper.execute(new Void[0]);
		activity.showDialog(12);
	}
}
