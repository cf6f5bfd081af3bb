/*
 * Gives a SimpleCursorAdapter the text for a cursor row by reading the string in column index 2 of
 * the current row.
 */
package com.ixnelix.stock;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

final class AccountCursorConverter implements
		SimpleCursorAdapter.CursorToStringConverter {
	final AddMyStockActivity activity;

	AccountCursorConverter(AddMyStockActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence convertToString(Cursor account) {
		return account.getString(2);
	}
}
