/*
 * Raises the refresh interval in the editor by one per tap, treating empty text as 0 and capping
 * the value at 999.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class IncrementValueListener implements View.OnClickListener {
	final SettingActivity activity;

	IncrementValueListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		String gap = this.activity.timeGapEdit.getText().toString();
		int mgap = 0;
		if (gap != null && !"".equals(gap))
			mgap = Integer.parseInt(gap);
		// Example: "998" becomes "999"; at "999" a tap changes nothing.
		if (mgap < 999)
			this.activity.timeGapEdit.setText("" + (mgap + 1));
	}
}
