/*
 * A timer task that, when it fires, posts a LongPressRunnable to the activity's handler. The
 * runnable runs on the handler's thread with the stored event and callback.
 */
package com.ixnelix.stock;

import android.view.MotionEvent;

import java.util.TimerTask;

public final class LongPressTask extends TimerTask {
	final StockPageActivity activity;
	private Runnable runnable = new LongPressRunnable(this);
	MotionEvent event = null;
	KLineGestureListener callback = null;

	public LongPressTask(StockPageActivity activity, MotionEvent e, KLineGestureListener callback) {
		this.activity = activity;
		event = e;
		this.callback = callback;
	}

	@Override
	public final void run() {
		activity.handler.post(runnable);
	}
}
