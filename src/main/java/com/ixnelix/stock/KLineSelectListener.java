/*
 * Picks the main K-line indicator at index from the dialog list, redraws the chart and closes
 * dialog 6001.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class KLineSelectListener implements View.OnClickListener {
	KLineSelectListener(StockPageActivity activity, final int index) {
		this.page = activity;
		this.index = index;
	}

	final StockPageActivity page;
	final int index;

	@Override
	public final void onClick(View view) {
    	AnalyticsUtil.trackEvent2("个股页", "K线", page.mainTechKeys[index]);
		// mainTechIndex indexes mainTechKeys, the same array used for the analytics label.
		page.mainTechIndex = index;
		page.updateVisibleCount();
		page.updateKlineView();
		page.removeDialog(6001);
	}
}
