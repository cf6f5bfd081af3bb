/*
 * Click handler on the network settings screen that animates the tapped view. It enables the
 * manual server URL field only while manualCheckBox is checked.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class ProxyToggleListener implements View.OnClickListener {
	final NetSettingActivity activity;

	ProxyToggleListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		if (activity.manualCheckBox.isChecked())
			activity.manualUrlInput.setEnabled(true);
		else
			activity.manualUrlInput.setEnabled(false);
	}
}
