/*
 * Raises the number in inputViews[index] by one per tap, capped at 999.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class TechnicalSettingDetailIncreaseClickListener implements
		View.OnClickListener {

	final TechnicalSettingDetailActivity activity;
	final int index;

	TechnicalSettingDetailIncreaseClickListener(
			TechnicalSettingDetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));

		String value = activity.inputViews[index].getText().toString();
		int i = 0;
		// An empty field counts as 0, so a tap turns it into "1", and text that is not an integer
		// makes parseInt throw. Example: "998" becomes "999", while "999" stays as it is.
		if (value != null && !"".equals(value)) {
			i = Integer.parseInt(value);
		}
		if (i < 999) {
			activity.inputViews[index].setText((i + 1) + "");
		}
	}
}
