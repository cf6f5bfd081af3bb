/*
 * Timer task that posts one NumberStepperRunnable step to the settings activity's handler on each
 * timer run. This way the edit field is changed on the handler's thread, not the timer thread.
 */
package com.ixnelix.stock;

import android.view.MotionEvent;

import java.util.TimerTask;

/**
 * 时间线程
 * 处理定时器操作
 * 
 */
public final class RepeatClickTask extends TimerTask {
	final SettingActivity owner;
	MotionEvent touchEvent;
	boolean increase;
	public RepeatClickTask(final SettingActivity activity, final MotionEvent event, final boolean increase){
		owner = activity;
		touchEvent = event;
		this.increase = increase;
	}
	
	private Runnable stepper = new NumberStepperRunnable(this);

	public final void run(){
		owner.handler.post(stepper);
	}
}
