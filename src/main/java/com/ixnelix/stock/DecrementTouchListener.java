/*
 * Gives the minus button press-and-hold repetition. Touching down replaces any running
 * RepeatClickTask with a new one built with flag false on the activity timer; lifting or
 * cancelling the touch stops it.
 */
package com.ixnelix.stock;

import android.view.MotionEvent;
import android.view.View;

final class DecrementTouchListener implements View.OnTouchListener {
	final SettingActivity activity;

	DecrementTouchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean ret = false;
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (this.activity.syncTask != null) {
				this.activity.syncTask.cancel();
			}
			this.activity.syncTask = new RepeatClickTask(this.activity, event,
					false);
			// The task first runs after a delay of 500 and then repeats every 100, so a touch
			// released within the delay cancels it before it runs.
			this.activity.timer.schedule(this.activity.syncTask, 500, 100);
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			if (this.activity.syncTask != null) {
				this.activity.syncTask.cancel();
				// purge drops the cancelled task from the timer's queue.
				this.activity.timer.purge();
			}
		}
		// Returning false leaves the event unconsumed, so the button's click listener still
		// handles a normal tap.
		return ret;
	}
}
