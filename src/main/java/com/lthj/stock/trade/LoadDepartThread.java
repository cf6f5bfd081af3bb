package com.lthj.stock.trade;

import norvevia.exch.ui.LoadDepart;

/**
 * 营业部界面打开后, 在界面线程上请求营业部列表。
 */
public class LoadDepartThread extends Thread {

	private LoadDepart owner;

	public LoadDepartThread(LoadDepart owner) {
		this.owner = owner;
	}

	public void run() {
		owner.runOnUiThread(new Runnable() {
			public void run() {
				LoadDepart.callRequestDeparts(owner);
			}
		});
	}
}
