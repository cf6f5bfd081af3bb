/*
 * Opens LoginActivity with request code 1000, so the result returns to this activity's
 * onActivityResult, then removes dialog 7001.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	final MyBaseActivity activity;

	LoginClickListener(MyBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 1000);
		activity.removeDialog(7001);
	}
}
