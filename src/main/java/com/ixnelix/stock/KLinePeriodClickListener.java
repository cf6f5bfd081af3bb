package com.ixnelix.stock;

import android.view.View;

import com.ixnelix.stock.stat.AnalyticsUtil;

/**
 * Selects one of the K-line indicator buttons by index, moves the highlight to it, and redraws the
 * chart.
 */
final class KLinePeriodClickListener implements View.OnClickListener {
	KLinePeriodClickListener(StockPageActivity activity, final int index) {
		this.page = activity;
		this.index = index;
	}

	final StockPageActivity page;
	final int index;

	@Override
	public final void onClick(View view) {
		// Logs the tab name before techIndex changes.
		AnalyticsUtil.trackEvent2("个股页", "K线", StockPageActivity.techNames[index]);
    	// The old highlight is cleared while techIndex still points at the previously selected
    	// button; colour 0 is transparent.
    	page.techButtons[page.techIndex].setBackgroundColor(0);
    	page.techButtons[index].setBackgroundColor(page.selectedColor);
		page.techIndex = index;
		// updateVisibleCount runs before updateKlineView, so the redraw uses the new count.
		page.updateVisibleCount();
		page.updateKlineView();
	}
}
