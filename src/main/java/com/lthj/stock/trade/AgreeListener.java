package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.protocol.CmdLoginElectronic;
import norvevia.exch.ui.TradeLoginActv;

/**
 * 同意电子协议: 以刚才的登录身份发送签约命令(108)。
 */
public class AgreeListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public AgreeListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		CmdLoginElectronic cmd = new CmdLoginElectronic();
		AppState.getInstance().prepareCommand(cmd);
		owner.showProgressBar("签署电子协议");
		AppState.getInstance().tradeClient.send(cmd, owner);
	}
}
