/*
 * Cancels the download started from the app detail screen. It interrupts the activity's current
 * task, hides the progress label at textViews[4], and lets rebindDownloadButton reset the button
 * for this item.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.zenlato.i.SessionData;

final class DetailCancelClickListener implements View.OnClickListener {
	final RelativeAppsDetailActivity activity;
	final Button button;
	final SessionData item;

	DetailCancelClickListener(RelativeAppsDetailActivity activity,
			Button button, SessionData item) {
		this.activity = activity;
		this.button = button;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		// activity.task is the task stored by DetailDownloadClickListener.
		this.activity.task.cancel(true);
		this.activity.textViews[4].setVisibility(View.INVISIBLE);
		RelativeAppsDetailActivity.rebindDownloadButton(this.activity, this.button, item);
	}
}
