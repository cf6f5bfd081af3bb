/*
 * Logs the "other indicators" click and opens dialog 6001, the indicator selection dialog used by
 * the indicator listeners.
 */
package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class OtherIndicatorClickListener implements View.OnClickListener {
	OtherIndicatorClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		AnalyticsUtil.trackEvent2("个股页", "K线", "其他技术指标");
		page.showDialog(6001);
	}
}
