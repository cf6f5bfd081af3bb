package com.lthj.stock.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import norvevia.exch.ui.QueryStock_Sell;

/**
 * 在持仓列表中选一只股票卖出。
 */
public class QuerySellItemClickListener implements AdapterView.OnItemClickListener {

	private QueryStock_Sell owner;

	public QuerySellItemClickListener(QueryStock_Sell owner, Object unused) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QueryStock_Sell.selectRowOf(owner, (String) ((Map) parent.getItemAtPosition(position)).get("id"));
		QueryStock_Sell.getStockDialog().dismiss();
	}
}
