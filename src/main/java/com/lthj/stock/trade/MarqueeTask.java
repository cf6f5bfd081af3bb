package com.lthj.stock.trade;

import java.util.TimerTask;

import norvevia.exch.ui.PMLightL;

/**
 * 跑马灯滚动时定时重画。
 */
public class MarqueeTask extends TimerTask {

	private PMLightL view;

	public MarqueeTask(PMLightL view) {
		this.view = view;
	}

	public void run() {
		if (view.isStarting) {
			view.postInvalidate();
		}
	}
}
