/*
 * Closes the widget settings screen without saving, so the stored preferences stay as they were.
 */
package com.ixnelix.stock.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {

	private final SettingQuotationWidgetActivity activity;
	CancelClickListener(SettingQuotationWidgetActivity quotationweight) {
		activity = quotationweight;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
