package com.lthj.stock.trade;

/**
 * 交易命令的回调: 应答在界面线程上交给 responseExchCallBack, 出错时交给 errorExchCallBack.
 */
public interface ExchCallBack {

	public void responseExchCallBack(ExchCommand cmd);

	public void errorExchCallBack(String error);
}
