/*
 * Adds the stock a user taps in the AddMyStockActivity results to the top of the activity's
 * selection. The tapped cursor row becomes a StockInfo in selectedStocks and a StockEntry in
 * searchResults, then the adapter is refreshed and the search text selected for the next entry.
 */
package com.ixnelix.stock;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.StockInfo;

final class AddMyStockItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {
        final AddMyStockActivity activity;

        AddMyStockItemClickListener(final AddMyStockActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View v,
                        final int position, final long id) {
                // The adapter returns a Cursor already positioned on the tapped row. Columns 0 to
                // 5 are read as strings and column 6 as a long, so the query must supply at least
                // seven columns in that order.
                final Cursor cursor = (Cursor) parent.getAdapter()
                                .getItem(position);
                // Populate the list with the new search result
                final StockInfo newItem = new StockInfo(
                                cursor.getString(0), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3),
                                cursor.getString(4), cursor.getString(5),
                                cursor.getLong(6));
                // New item on the top
                activity.selectedStocks.add(0, newItem);
                // Both lists insert at index 0, so they stay in the same order.
                activity.searchResults.add(0, new StockEntry(activity, newItem.getSymbol(),
                                newItem.getName()));
                activity.selectedStockAdapter.notifyDataSetChanged();
                // Select the text to get ready for next input.
                activity.stockSearchInput.selectAll();
        }
}
