package com.lthj.stock.trade;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import lthj.exchangestock.ShowTextContent;
import norvevia.exch.ui.InformationActv;

/**
 * 页面到达后: 菜单页刷新列表, 正文页用 ShowTextContent 显示。
 */
public class InfoRefreshHandler extends Handler {

	private InformationActv owner;

	public InfoRefreshHandler(InformationActv owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (InformationActv.isLeafPage(owner)) {
			owner.stopWait();
			Intent intent = new Intent(owner, ShowTextContent.class);
			intent.putExtra("title", owner.getTitle().toString());
			intent.putExtra("content", InformationActv.getPageContent(owner));
			owner.startActivity(intent);
		} else {
			InformationActv.callRefreshList(owner);
		}
	}
}
