/*
 * Opens RegisterActivity with request code 1000, the same code LoginClickListener uses, then
 * removes dialog 7001.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
	final MyBaseActivity activity;

	RegisterClickListener(MyBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivityForResult(intent, 1000);
		activity.removeDialog(7001);
	}
}
