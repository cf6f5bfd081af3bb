package com.lthj.stock.trade;

import android.content.Context;

/**
 * 以市场名称建 MarketAdapter。
 */
public class MarketAdapterFactory {

	private Context context;

	private String[] labels;

	public MarketAdapterFactory(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;
	}

	public MarketAdapter createAdapter() {
		return new MarketAdapter(context, labels);
	}
}
