package com.lthj.stock.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import norvevia.exch.ui.QueryMoneyActivity;

/**
 * 资金列表: 每个币种一行, 标题下是展开的明细; 点一行展开或收起。
 */
public class MoneyAdapter extends BaseAdapter {

	private QueryMoneyActivity owner;

	private Context context;

	public MoneyAdapter(QueryMoneyActivity owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public int getCount() {
		return QueryMoneyActivity.getMoneyRows(owner).size();
	}

	public Object getItem(int position) {
		return QueryMoneyActivity.getMoneyRows(owner).get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Map row = (Map) getItem(position);
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setText((String) row.get("xct_lthj_moneyTitle"));
		view.addView(title);
		boolean[] expanded = QueryMoneyActivity.getLoadedFlags(owner);
		if (position < expanded.length && expanded[position]) {
			TextView content = new TextView(context);
			content.setText((String) row.get("xct_lthj_moneyContent"));
			view.addView(content);
		}
		return view;
	}

	public void select(int position) {
		boolean[] expanded = QueryMoneyActivity.getLoadedFlags(owner);
		if (position < expanded.length) {
			expanded[position] = !expanded[position];
			notifyDataSetChanged();
		}
	}
}
