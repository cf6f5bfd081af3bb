package com.lthj.stock.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import norvevia.exch.protocol.CmdStockMerInfo;
import norvevia.exch.ui.TradeLoginActv;

/**
 * 券商框: 弹出热门券商列表(末项"未找到券商请点击"列出其它券商)。选中的券商有保存的记录时恢复它,
 * 否则请求其设置(651)。还没有券商列表时, 提示"更新券商"。
 */
public class TraderTouchListener implements View.OnTouchListener, DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	public TraderTouchListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ArrayList names = TradeLoginActv.getTraderList(owner);
			if (names == null) {
				owner.showAlertDialogStack("没有券商列表", null);
			} else {
				AlertDialog dialog = new AlertDialog.Builder(owner).setTitle("选择券商")
						.setItems((String[]) names.toArray(new String[names.size()]), this).create();
				dialog.show();
				dialog.setOnKeyListener(new AlertKeyListener(owner));
			}
		}
		return true;
	}

	public void onClick(DialogInterface dialog, int which) {
		ArrayList names = TradeLoginActv.getTraderList(owner);
		String name = (String) names.get(which);
		if (which == names.size() - 1) {
			ArrayList others = new ArrayList();
			ArrayList otherTraders = TradeLoginActv.getOtherTraders(owner);
			for (int i = 0; i < otherTraders.size(); i++) {
				String entry = (String) otherTraders.get(i);
				others.add(entry.substring(0, entry.lastIndexOf(':')));
			}
			owner.showAlertDialogStack("其它券商", others);
		} else if (TradeLoginActv.getTraderDb(owner).findTrader(name) != null) {
			TradeLoginActv.selectTrader(owner, name);
		} else {
			String[] items = TradeLoginActv.getTraderItems(owner);
			for (int i = 0; i < items.length; i++) {
				String[] fields = items[i].split(":");
				if (fields[0].equals(name)) {
					requestBroker(owner, name, fields[1]);
				}
			}
		}
	}

	/**
	 * 券商框显示该券商, 并请求其设置; 应答由登录界面处理。
	 */
	static void requestBroker(TradeLoginActv owner, String name, String merId) {
		ArrayList list = new ArrayList();
		list.add(name);
		ArrayAdapter adapter = new ArrayAdapter(owner, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		TradeLoginActv.getTraderSpinner(owner).setAdapter(adapter);
		TradeLoginActv.updateAccTypeEnabled(owner);
		TradeLoginActv.setMerId(owner, merId);
		CmdStockMerInfo cmd = new CmdStockMerInfo();
		cmd.merId = merId;
		AppState.getInstance().prepareCommand(cmd);
		owner.showProgressBar("更新券商信息");
		AppState.getInstance().brokerClient.send(cmd, owner);
	}
}
