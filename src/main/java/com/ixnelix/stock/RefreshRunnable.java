/*
 * Runs on the activity's handler: when the network is available and the current tab has a page, it
 * calls that page's finish.
 */
package com.ixnelix.stock;

import com.zenlato.util.NetworkUtils;

final class RefreshRunnable implements Runnable {
	final RefreshTimerTask timerTask;

	RefreshRunnable(RefreshTimerTask timerTask) {
		super();
		this.timerTask = timerTask;
	}

	@Override
	public final void run() {
		if (NetworkUtils.isAvailable() &&
				timerTask.activity.tabPages[timerTask.activity.currentTab] != null) {
			timerTask.activity.tabPages[timerTask.activity.currentTab].finish();
		}
	}
}
