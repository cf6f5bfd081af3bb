/*
 * Enables the refresh-interval field only while the auto-refresh box is ticked, and plays a click
 * animation on the tapped view, reading the settings activity's widgets directly.
 */
package com.ixnelix.stock.widget;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;

final class AutoRefreshClickListener implements
		OnClickListener {

	private final SettingQuotationWidgetActivity activity;

	AutoRefreshClickListener(SettingQuotationWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(animation);
		// When a CheckBox click listener runs, the box has already toggled, so isChecked gives the
		// new state.
		if (activity.autoRefreshCheck.isChecked()) {
			activity.timeGapEdit.setEnabled(true);
		} else {
			activity.timeGapEdit.setEnabled(false);
		}
	}
}
