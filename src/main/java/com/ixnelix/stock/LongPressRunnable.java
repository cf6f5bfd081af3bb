/*
 * Fires the task's long-press callback only while activity.unusedCount equals 4, then sets it to
 * 2.
 */
package com.ixnelix.stock;

final class LongPressRunnable implements Runnable {
	final private LongPressTask task;
	LongPressRunnable(LongPressTask task) {
		this.task = task;
	}
	@Override
	public final void run() {
		if(task.activity.unusedCount==4) {
			task.activity.unusedCount = 2;
			task.callback.onLongPress(task.event);
		}
	}
}
