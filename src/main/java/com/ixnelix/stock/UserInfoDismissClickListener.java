/*
 * Closes dialog 10 of the user-info screen by removing it, so the next time it is shown a new one
 * is built.
 */
package com.ixnelix.stock;

import android.view.View;

final class UserInfoDismissClickListener implements View.OnClickListener {
	
	final UserInfoActivity activity;
	
	UserInfoDismissClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.removeDialog(10);
	}

}
