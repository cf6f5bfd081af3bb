/*
 * Tells a SimpleCursorAdapter which text stands for a cursor row: the string in column 2 of the
 * current row.
 */
package com.ixnelix.stock;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

final class SymbolCursorConverter implements SimpleCursorAdapter.CursorToStringConverter {
	final AddMyHoldActivity activity;

	SymbolCursorConverter(AddMyHoldActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(2);
	}
}
