/*
 * Fires on a Timer thread and only posts the refresh runnable to the activity's handler, so the
 * refresh itself runs on that handler's thread.
 */
package com.ixnelix.stock;

import java.util.TimerTask;

/**
 * 股票详情页面定时函数触发器2
 */
public final class RefreshTimerTask2 extends TimerTask {
	final StockPageActivity activity;
	
	private Runnable refreshRunnable = new RefreshRunnable2(this);

	public RefreshTimerTask2(StockPageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(refreshRunnable);
	}
}
