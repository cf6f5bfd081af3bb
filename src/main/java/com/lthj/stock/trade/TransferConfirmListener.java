package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.ToBankActivity;
import norvevia.exch.ui.ToTradeActivity;

/**
 * 确认转账。
 */
public class TransferConfirmListener implements DialogInterface.OnClickListener {

	private Object owner;

	public TransferConfirmListener(Object owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (owner instanceof ToBankActivity) {
			((ToBankActivity) owner).requestTransferInOutData();
		} else {
			((ToTradeActivity) owner).requestTransferInOutData();
		}
	}
}
