/*
 * Gives the text a picked auto-complete suggestion puts into the search box: the cursor's column 2
 * as a string.
 */
package com.ixnelix.stock.widget;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

final class StockCursorConverter implements SimpleCursorAdapter.CursorToStringConverter {

	private final SettingQuotationWidgetActivity activity;

	StockCursorConverter(SettingQuotationWidgetActivity search) {
		activity = search;
	}

	@Override
	public final CharSequence convertToString(Cursor cursor) {
		String accountTitle = cursor.getString(2);
		return accountTitle;
	}

}
