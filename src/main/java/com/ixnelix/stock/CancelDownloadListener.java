/*
 * Cancels an in-progress download in the related-apps list. The task and the progress label are
 * looked up by the item's getUser() key in the activity's cacheMap and tempMap. The task is
 * interrupted, the label hidden, and the row button put back into its install, update or installed
 * state.
 */
package com.ixnelix.stock;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zenlato.i.SessionData;

final class CancelDownloadListener implements View.OnClickListener {
	final RelativeAppsAdapter adapter;
	final SessionData item;
	final Button button;
	final String packageName;
	final int position;

	CancelDownloadListener(RelativeAppsAdapter adapter,
			SessionData item, Button button, String packageName,
			int position) {
		this.adapter = adapter;
		this.item = item;
		this.button = button;
		this.packageName = packageName;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.adapter.activity,
				R.anim.image_view_click));
		((AsyncTask) this.adapter.activity.cacheMap.get(this.item
				.getUser())).cancel(true);
		((TextView) this.adapter.activity.tempMap.get(this.item.getUser()))
				.setVisibility(View.INVISIBLE);
		// Re-rendering the button also rebinds it to a StartDownloadListener, so the next tap
		// starts a fresh download.
		this.adapter.updateDownloadButton(this.button, this.packageName, item, this.position);
	}
}
