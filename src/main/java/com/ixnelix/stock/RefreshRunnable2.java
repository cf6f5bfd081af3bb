/*
 * Refreshes the stock page's current data, but only when the network is available and the
 * activity's autoRefresh is on.
 */
package com.ixnelix.stock;

import com.zenlato.util.NetworkUtils;

final class RefreshRunnable2 implements Runnable {
	final RefreshTimerTask2 task;

	RefreshRunnable2(RefreshTimerTask2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (NetworkUtils.isAvailable() && task.activity.autoRefresh) {
			task.activity.refreshCurrentData();
		}
	}
}
