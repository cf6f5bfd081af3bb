/*
 * Logs a refresh click and asks the stock page to reload its data through loadCurrentData.
 */
package com.ixnelix.stock;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {
	final StockPageActivity owner;
	RefreshClickListener2(final StockPageActivity activity){
		owner = activity;
	}
	
	/**
	 * 刷新个股数据
	 */
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "刷新", "刷新");

		owner.loadCurrentData();
	}
}
