package com.lthj.stock.trade;

import norvevia.exch.ui.InformationActv;

/**
 * 资讯界面打开后, 经其 Handler 请求页面。
 */
public class InfoRequestThread extends Thread {

	private InformationActv owner;

	public InfoRequestThread(InformationActv owner) {
		this.owner = owner;
	}

	public void run() {
		InformationActv.getFetchHandler(owner).sendEmptyMessage(0);
	}
}
