/*
 * Auto-repeat for an increase button on the detail screen: a press schedules a TouchRepeatTask,
 * built with true, over inputViews[index] to fire after 500 ms and then every 100 ms, and release
 * or cancel stops it.
 */
package com.ixnelix.stock;

import android.view.MotionEvent;
import android.view.View;

import com.zenlato.task.TouchRepeatTask;

final class TechnicalSettingDetailIncreaseTouchListener implements
		View.OnTouchListener {

	final TechnicalSettingDetailActivity activity;
	final int index;

	TechnicalSettingDetailIncreaseTouchListener(
			TechnicalSettingDetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// dataLoader is shared with the decrease listener, so only one repeat runs at a time
			// across both buttons.
			if (activity.dataLoader != null) {
				activity.dataLoader.cancel();
			}
			activity.dataLoader = new TouchRepeatTask(activity.handler, true,
					activity.inputViews[index]);
			activity.timer.schedule(activity.dataLoader, 500, 100);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (activity.dataLoader != null) {
				activity.dataLoader.cancel();
				activity.timer.purge();
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

}
