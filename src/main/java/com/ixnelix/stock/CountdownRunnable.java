/*
 * Meant for a background thread: it blocks 60 seconds, then sends a message with what = 1 to the
 * activity's handler. If interrupted while waiting, it prints the trace and sends nothing.
 */
package com.ixnelix.stock;

import android.os.Message;

final class CountdownRunnable implements Runnable {
	final MobileVerifyActivity activity;

	CountdownRunnable(MobileVerifyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(60 * 1000);

			Message message = new Message();
			message.what = 1;
			activity.handler.sendMessage(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
