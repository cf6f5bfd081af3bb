package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import lthj.exchangestock.NineGridActv;

/**
 * 启动画面: 显示当前步骤的文字, 进度条前进一格。
 */
public class NineGridHandler extends Handler {

	private NineGridActv owner;

	public NineGridHandler(NineGridActv owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.splashPrompt != null) {
			owner.splashPrompt.setText(owner.statusText);
		}
		ProgressBar bar = NineGridActv.getProgressBar(owner);
		if (bar != null) {
			bar.setProgress((NineGridActv.incProgressCounter(owner) + 1) * 25);
		}
	}
}
