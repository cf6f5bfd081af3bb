/*
 * Supplies cursors for stock search suggestions in AddMyStockActivity, querying by code, pinyin or
 * name according to the last comma-separated term typed.
 */
package com.ixnelix.stock;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import java.sql.SQLException;

final class StockSearchQueryProvider implements FilterQueryProvider {

    final AddMyStockActivity activity;

    StockSearchQueryProvider(AddMyStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        Cursor stockCursor = null;

        try {
            if (constraint != null) {
                final String constraintText = constraint.toString();
                String lastStockName;
                // only the text after the last comma is searched
                if (constraintText.contains(",")) {
                    lastStockName = constraintText.substring(constraintText
                            .lastIndexOf(",") + 1);
                } else {
                    lastStockName = constraintText;
                }
                // A term of digits with an optional sign and decimal part, such as 000001,
                // searches by code. A term of lowercase letters, digits, * or -, such as "pa",
                // searches by pinyin. Anything else searches by name.
                if (lastStockName.matches("-?\\d+\\.?\\d*")) {
                    stockCursor = activity.dbHelper.findByCode(lastStockName);
                } else if (lastStockName.matches("[a-z0-9*-]+$")) {
                    stockCursor = activity.dbHelper.findByPinyin(lastStockName);
                } else {
                    stockCursor = activity.dbHelper.findByName(lastStockName);
                }

                // The activity manages the cursor's lifecycle, and selectedCode keeps the whole
                // typed text, not only the last term.
                activity.startManagingCursor(stockCursor);
                activity.selectedCode = constraintText;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return stockCursor;
    }
}
