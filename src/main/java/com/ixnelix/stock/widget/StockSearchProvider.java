/*
 * Turns text typed into an autocomplete field into a query on the local t_stock table, searching
 * only the part after the last comma. A numeric key matches anywhere in code; a key of lowercase
 * letters, digits, '*' or '-' matches the start of simple_name; anything else matches anywhere in
 * name. Every branch sorts by latest access, then access count, and returns at most 100 distinct
 * rows.
 */
package com.ixnelix.stock.widget;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

final class StockSearchProvider implements FilterQueryProvider
{
    final SettingQuotationWidgetActivity activity;
    
    StockSearchProvider(SettingQuotationWidgetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Cursor runQuery(CharSequence constraint)
    {
        Cursor cursor = null;
        // A null constraint returns a null cursor and leaves lastInput unchanged.
        if (constraint == null)
        {
            return cursor;
        }
        String input = constraint.toString();
        String search_key = input;
        if (search_key.contains(","))
        {
            // Example: "600000,abc" gives the key "abc".
            search_key = search_key.substring(search_key.lastIndexOf(",") + 1);
        }

        // Digits with an optional leading minus and an optional decimal point, e.g. "600" or
        // "60.1"; this test runs first, so an all-digit key never reaches the simple-name branch.
        if (search_key.matches("-?\\d+\\.?\\d*"))
        { // search by code
            String where = "code like '%" + search_key + "%'";
            cursor = activity.dbHelper.database.query(true, "t_stock", new String[] { "_id",  "code", "name", "type", "market", "simple_name", "latest_access_date" }, where, null, null, null, "latest_access_date desc, access_num desc", "100");
            if (cursor != null)
            {
                cursor.moveToFirst();
            }

            if (cursor != null)
            {
                cursor.moveToFirst();
            }
        }
        else if (search_key.matches("[a-z0-9*-]+$"))
        { // search by simple name
            String where = "simple_name like '" + search_key + "%'";
            cursor = activity.dbHelper.database.query(true, "t_stock", new String[] { "_id", "code", "name", "type", "market", "simple_name", "latest_access_date" }, where, null, null, null, "latest_access_date desc, access_num desc", "100");
            if (cursor != null)
            {
                cursor.moveToFirst();
            }
        }
        else
        { // search by name
            String where = "name like ?";
            cursor = activity.dbHelper.database.query(true, "t_stock", new String[] { "_id", "code", "name", "type", "market", "simple_name", "latest_access_date" }, where, new String[] { "%" + search_key + "%" }, null, null, "latest_access_date desc, access_num desc", "100");
            if (cursor != null)
            {
                cursor.moveToFirst();
            }
        }
        // The activity manages the cursor's lifecycle; the full input, commas included, is kept as
        // lastInput.
        activity.startManagingCursor(cursor);
        activity.lastInput = input;
        return cursor;
    }
}
