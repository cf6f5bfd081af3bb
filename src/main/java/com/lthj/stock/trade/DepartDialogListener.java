package com.lthj.stock.trade;

import android.content.DialogInterface;
import android.content.Intent;

import norvevia.exch.ui.LoadDepart;
import norvevia.exch.ui.TradeLoginActv;

/**
 * 选定营业部后: 登录流程中转到登录界面, 否则(设置营业部)关闭本界面。
 */
public class DepartDialogListener implements DialogInterface.OnClickListener {

	private LoadDepart owner;

	public DepartDialogListener(LoadDepart owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!LoadDepart.isSystemSet(owner)) {
			Intent intent = new Intent(owner, TradeLoginActv.class);
			intent.putExtra("LoginMode", AppState.getInstance().defaultLoginType);
			owner.startActivity(intent);
		}
		owner.finish();
	}
}
