/*
 * Stops the running server probe task, allowing interruption, and removes its progress dialog 12.
 */
package com.ixnelix.stock;

import android.view.View;

final class CancelSearchClickListener implements View.OnClickListener {
	final NetSettingActivity activity;

	CancelSearchClickListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A cancelled AsyncTask skips onPostExecute, so no result dialog follows.
		activity.serverHelper.cancel(true);
		activity.removeDialog(12);
	}
}
