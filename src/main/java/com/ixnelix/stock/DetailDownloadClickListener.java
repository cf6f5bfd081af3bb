/*
 * Starts a download from the app detail screen. After the click animation it marks the button
 * clicked and turns it into a cancel button. It then opens dialog 7002 when the device API level
 * is below item.getCount(), and otherwise runs a DownloadTask for the item.
 */
package com.ixnelix.stock;

import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.zenlato.i.SessionData;

final class DetailDownloadClickListener implements View.OnClickListener {
	final RelativeAppsDetailActivity activity;
	final Button button;
	final SessionData item;

	DetailDownloadClickListener(RelativeAppsDetailActivity activity,
			Button button, SessionData item) {
		this.activity = activity;
		this.button = button;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		RelativeAppsDetailActivity.markButtonClicked(this.activity);
		RelativeAppsDetailActivity.showCancelButton(this.activity, this.button, this.item);
		if (Build.VERSION.SDK_INT < this.item.getCount()) {
			this.activity.showDialog(7002);
		} else {
			this.item.getAgent();
			// The task is kept in activity.task so that DetailCancelClickListener can cancel it.
			this.activity.task = new DownloadTask(this.activity,
					this.activity, item.getUser()).execute(new SessionData[]{this.item});
		}
	}
}
