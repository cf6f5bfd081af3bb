/*
 * Auto-repeat for a decrease button in the parameter dialog: a press schedules a TouchRepeatTask,
 * built with false, over paramInputs[index] to fire after 500 ms and then every 100 ms, and
 * lifting or cancelling the touch stops it.
 */
package com.ixnelix.stock;

import android.view.MotionEvent;
import android.view.View;

import com.zenlato.task.TouchRepeatTask;

final class TechnicalSettingDecreaseTouchListener implements View.OnTouchListener {

	final TechnicalSettingActivity activity;
	final int index;

	TechnicalSettingDecreaseTouchListener(
			TechnicalSettingActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// paramHelper is shared with the increase listener, so a leftover repeat is cancelled
			// before a new one replaces it.
			if (activity.paramHelper != null) {
				activity.paramHelper.cancel();
			}
			activity.paramHelper = new TouchRepeatTask(activity.handler, false,
					activity.paramInputs[index]);
			activity.timer.schedule(activity.paramHelper, 500, 100);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (activity.paramHelper != null) {
				activity.paramHelper.cancel();
				activity.timer.purge();
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles it normally.
		return false;
	}

}
