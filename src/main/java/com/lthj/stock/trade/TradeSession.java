package com.lthj.stock.trade;

/**
 * NineGridActv 每次启动的跟踪日志: 打开期间写入 Logger。
 */
public class TradeSession {

	private boolean opened;

	public void open() {
		opened = true;
	}

	/**
	 * 记下当前的登录状态。
	 */
	public void load() {
		log("--session load, logged in=" + AppState.getInstance().isLoggedIn);
	}

	public void log(String msg) {
		if (opened) {
			Logger.log("TradeSession", msg);
		}
	}

	public void close() {
		opened = false;
	}
}
