package com.lthj.stock.trade;

import norvevia.exch.ui.LoadDepart;

/**
 * 请求营业部 20 秒后检查是否超时。
 */
public class DepartTimeoutRunnable implements Runnable {

	private LoadDepart owner;

	public DepartTimeoutRunnable(LoadDepart owner) {
		this.owner = owner;
	}

	public void run() {
		LoadDepart.getTimeoutHandler(owner).sendEmptyMessage(0);
	}
}
