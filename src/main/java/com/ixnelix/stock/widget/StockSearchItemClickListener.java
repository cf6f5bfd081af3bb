/*
 * Adds the picked search suggestion to the front of the activity's selected stocks, refreshes the
 * list, then selects the search text so the next typing replaces it.
 */
package com.ixnelix.stock.widget;

import android.database.Cursor;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zenlato.model.StockInfo;

final class StockSearchItemClickListener implements OnItemClickListener {

	private final SettingQuotationWidgetActivity activity;

	StockSearchItemClickListener(SettingQuotationWidgetActivity search) {
		activity = search;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		Adapter adpt = adapterview.getAdapter();
		Cursor cursor = (Cursor) adpt.getItem(i);
		// Reads columns 0 to 5 as strings and column 6 as a long, so the suggestion cursor must
		// have at least seven columns in this order.
		StockInfo stock = new StockInfo(cursor.getString(0), cursor
				.getString(1), cursor.getString(2), cursor.getString(3),
				cursor.getString(4), cursor.getString(5), cursor.getLong(6));
		activity.selectedStocks.add(0, stock);
		// Both lists put the newest pick first, so a row's position is the same in each.
		activity.selectedStockNames.add(0,new SelectedStock(activity,stock.getName(),stock.getCode()));
		activity.selectedStockAdapter.notifyDataSetChanged();
		activity.stockSearchView.selectAll();
	}
}
