/*
 * Posts one reused RefreshRunnable to the activity's handler on each tick, moving the work from
 * the timer thread.
 */
package com.ixnelix.stock;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
	final MineActivity activity;
	private Runnable refreshRunnable = new RefreshRunnable(this);

	public RefreshTimerTask(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.post(refreshRunnable);
	}
}
