/*
 * Closes dialog 301 on the user home page with removeDialog, so the activity builds it afresh the
 * next time it is shown.
 */
package com.ixnelix.stock.sm;

import android.view.View;

final class UserPersonalCancelClickListener implements View.OnClickListener {

	final UserPersonalHomePageActivity activity;

	 UserPersonalCancelClickListener(UserPersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(301);
	}

}
