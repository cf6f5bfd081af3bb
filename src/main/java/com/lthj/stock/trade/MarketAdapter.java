package com.lthj.stock.trade;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 市场(股东账号)下拉框的列表。
 */
public class MarketAdapter extends ArrayAdapter {

	public MarketAdapter(Context context, String[] labels) {
		super(context, android.R.layout.simple_spinner_item, labels);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
