/*
 * Lowers the refresh interval in the editor by one per tap, treating empty text as 0. It stops at
 * a floor: the activity's syncMode when limited, otherwise the fixed limit, where reaching the
 * floor also opens dialog 11.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class DecrementValueListener implements View.OnClickListener {
	final SettingActivity activity;
	final int limit;
	final boolean limited;

	DecrementValueListener(SettingActivity activity, boolean limited,
			int limit) {
		this.activity = activity;
		this.limited = limited;
		this.limit = limit;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		boolean shouldChange;
		String gap = this.activity.timeGapEdit.getText().toString();
		int mgap = 0;
		if (gap != null && !"".equals(gap))
			mgap = Integer.parseInt(gap);
		// Example: with limit 5 and text "5", 5 > 5 is false, so the value stays and dialog 11
		// appears; with "6" the text becomes "5".
		if (limited)
			shouldChange = mgap > this.activity.syncMode;
		else
			shouldChange = mgap > limit;
		if (shouldChange)
			this.activity.timeGapEdit.setText("" + (mgap - 1));
		else {
			// show a dialog telling the user the lower limit was reached
			if (!limited)
				this.activity.showDialog(11);
		}
	}
}
