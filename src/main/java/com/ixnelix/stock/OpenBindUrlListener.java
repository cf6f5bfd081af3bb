/*
 * Opens the activity's openUrl in whatever app handles ACTION_VIEW for that URI, then removes
 * dialog 100 from the activity.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenBindUrlListener implements View.OnClickListener {
	final MobileBindActivity activity;

	OpenBindUrlListener(MobileBindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse(activity.openUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
		activity.removeDialog(100);
	}
}
