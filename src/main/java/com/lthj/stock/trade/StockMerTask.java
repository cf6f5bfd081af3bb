package com.lthj.stock.trade;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 保存下载的券商列表(每条 "名称:券商id:热门标志"), 再重建登录界面的热门券商和其它券商。
 */
public class StockMerTask extends AsyncTask<Map, Void, String[]> {

	private TradeLoginActv owner;

	public StockMerTask(TradeLoginActv owner) {
		this.owner = owner;
	}

	@Override
	protected String[] doInBackground(Map... params) {
		Vector rows = (Vector) params[0].values().iterator().next();
		TradeLoginActv.getTraderDb(owner).saveBrokers(rows);
		String[] items = new String[rows.size()];
		rows.copyInto(items);
		return items;
	}

	@Override
	protected void onPostExecute(String[] items) {
		ArrayList names = new ArrayList();
		ArrayList others = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			String[] fields = items[i].split(":");
			if ("1".equals(fields[2])) {
				names.add(fields[0]);
			} else {
				others.add(fields[0] + ":" + fields[1]);
			}
		}
		names.add("未找到券商请点击");
		AppState.getInstance().traderItems = items;
		TradeLoginActv.setTraderItems(owner, items);
		TradeLoginActv.setTraderList(owner, names);
		TradeLoginActv.setOtherTraders(owner, others);
	}
}
