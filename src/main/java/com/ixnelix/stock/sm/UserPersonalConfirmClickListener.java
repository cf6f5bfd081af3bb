/*
 * Confirms dialog 301: opens the trace VIP page through TraceDialogs, then removes the dialog so
 * that it is rebuilt when shown again.
 */
package com.ixnelix.stock.sm;

import android.view.View;

import com.ixnelix.stock.action.TraceDialogs;

final class UserPersonalConfirmClickListener implements View.OnClickListener {

	final UserPersonalHomePageActivity activity;

	 UserPersonalConfirmClickListener(UserPersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TraceDialogs.openTraceVipPage(activity);
		activity.removeDialog(301);
	}

}
