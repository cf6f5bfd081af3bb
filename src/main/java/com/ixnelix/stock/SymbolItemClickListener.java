/*
 * On a suggestion tap, reads the tapped cursor row into a StockInfo, stores the lower-cased market
 * plus the code in the activity's selectedName, and selects all text in the code input.
 */
package com.ixnelix.stock;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.StockInfo;

final class SymbolItemClickListener implements AdapterView.OnItemClickListener {
	final AddMyHoldActivity activity;

	SymbolItemClickListener(AddMyHoldActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getAdapter().getItem(position);

		StockInfo si = new StockInfo(
				cursor.getString(0),
				cursor.getString(1),
				cursor.getString(2),
				cursor.getString(3),
				cursor.getString(4),
				cursor.getString(5),
				cursor.getLong(6));

		// Market "AB" and code "123" give "ab123".
		activity.selectedName = si.getMarket().toLowerCase() + si.getCode();
		activity.stockCodeInput.selectAll();
	}
}
