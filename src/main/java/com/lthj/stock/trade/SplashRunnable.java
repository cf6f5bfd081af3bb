package com.lthj.stock.trade;

import lthj.exchangestock.NineGridActv;

/**
 * 启动画面之后: 读取保存的状态, 初始化加密库, 然后按启动 Intent 转到登录或交易界面。
 */
public class SplashRunnable implements Runnable {

	private NineGridActv owner;

	public SplashRunnable(NineGridActv owner) {
		this.owner = owner;
	}

	public void run() {
		owner.updateSplashPrompt("读取设置...");
		NineGridActv.initInstance(owner);
		owner.updateSplashPrompt("初始化...");
		owner.initTradeResources();
		owner.updateSplashPrompt("连接服务器...");
		owner.processIntent(owner.getIntent());
	}
}
