package com.ixnelix.stock;

import android.view.View;
import android.widget.Button;

import com.zenlato.i.SessionData;

/**
 * The buttons of the detail screen's dialog 7002 (the app asks for a newer Android): "是" downloads
 * it all the same, "否" gives the download button back.
 */
final class DetailInstallDialogListener implements View.OnClickListener {
	final RelativeAppsDetailActivity activity;
	final Button button;
	final SessionData item;
	final boolean download;

	DetailInstallDialogListener(RelativeAppsDetailActivity activity, Button button, SessionData item, boolean download) {
		this.activity = activity;
		this.button = button;
		this.item = item;
		this.download = download;
	}

	@Override
	public final void onClick(View view) {
		if (download) {
			activity.task = new DownloadTask(activity, activity, item.getUser()).execute(new SessionData[] { item });
		} else {
			RelativeAppsDetailActivity.rebindDownloadButton(activity, button, item);
		}
		activity.removeDialog(7002);
	}
}
