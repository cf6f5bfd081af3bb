/*
 * Starts a download for one related-apps row, turning the button into a cancel button at once.
 * When the device API level is below item.getCount(), it saves the row position in selectedIndex
 * and opens dialog 7002. Otherwise it runs an AppDownloadTask for the item.
 */
package com.ixnelix.stock;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.zenlato.i.SessionData;

final class StartDownloadListener implements View.OnClickListener {
	final RelativeAppsAdapter adapter;
	final Button button;
	final String packageName;
	final SessionData item;
	final int position;

	StartDownloadListener(RelativeAppsAdapter adapter, Button button,
			String packageName, SessionData item, int position) {
		this.adapter = adapter;
		this.button = button;
		this.packageName = packageName;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.adapter.activity,
				R.anim.image_view_click));
		this.adapter.showCancelButton(this.button, this.packageName,
				this.item, this.position);
		if (Build.VERSION.SDK_INT < this.item.getCount()) {
			adapter.activity.selectedIndex = this.position;
			adapter.activity.showDialog(7002);
		} else {
			this.item.getAgent();
			AsyncTask cacheTask = new AppDownloadTask(adapter.activity,
					adapter.activity, item.getUser()).execute(new SessionData[]{item});
			// The task is stored under the item key so that CancelDownloadListener can find and
			// cancel it.
			adapter.activity.cacheMap.put(item.getUser(), cacheTask);
		}
	}
}
