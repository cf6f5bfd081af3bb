package com.lthj.stock.trade;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 延时消息: 1 撤掉状态栏通知(obj 为 NotificationManager), 100/200 关闭登录界面的提示框。
 */
public class MessageHandler extends Handler {

	private Object owner;

	public MessageHandler(Object owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			((NotificationManager) msg.obj).cancel(1);
		} else if (msg.what == 100 || msg.what == 200) {
			((TradeLoginActv) owner).tipDialog.dismiss();
		}
	}
}
