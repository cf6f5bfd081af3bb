package com.ixnelix.stock.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.ixnelix.stock.R;
import com.ixnelix.stock.StockPageActivity;
import com.zenlato.constant.SearchType;
import com.zenlato.db.CategoryDatabase;

/**
 * Stock search dialog (8002). Typed text is looked up in the local stock list by code, by pinyin
 * initials or by name; with no text the hot-search list is shown. A tapped stock is put first in
 * SEARCH/latest_search and opens the stock page, which pages through that list.
 */
public final class NoticeDialog implements TextWatcher, AdapterView.OnItemClickListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private static final String[] COLUMNS = {"_id", "code", "name", "type", "market"};
    private static final int LATEST_MAX = 10;
    final Activity activity;
    private CategoryDatabase db;
    private SimpleCursorAdapter adapter;
    private boolean showingHot;

    public NoticeDialog(Activity activity) {
        this.activity = activity;
    }

    public Dialog create(Activity owner) {
        Dialog dialog = new Dialog(owner);
        dialog.setTitle("股票查询");
        dialog.setContentView(R.layout.dialog_stock_search);
        db = new CategoryDatabase(owner);
        db.open();
        adapter = new SimpleCursorAdapter(owner, R.layout.search_stock_auto_row, hotSearch(),
                new String[]{"code", "name"}, new int[]{R.id.stock_code, R.id.stock_name});
        showingHot = true;
        ListView resultList = (ListView) dialog.findViewById(R.id.search_result);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
        ((EditText) dialog.findViewById(R.id.search_input)).addTextChangedListener(this);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        return dialog;
    }

    // SEARCH/hot_search records are ",symbol_name_type,…" as the stock page reads them.
    private Cursor hotSearch() {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        String records = activity.getSharedPreferences("SEARCH", Context.MODE_PRIVATE).getString("hot_search", null);
        if (records != null && records.length() > 1) {
            String[] rows = records.substring(1).split(",");
            for (int i = 0; i < rows.length; i++) {
                String[] fields = rows[i].split("_");
                if (fields.length >= 3 && fields[0].length() > 2) {
                    cursor.addRow(new Object[]{i, fields[0].substring(2), fields[1], fields[2], fields[0].substring(0, 2)});
                }
            }
        }
        return cursor;
    }

    private Cursor search(String key) {
        String where;
        String arg;
        if (key.matches("\\d+")) {
            where = "code like ?";
            arg = "%" + key + "%";
        } else if (key.matches("[a-zA-Z]+")) {
            where = "simple_name like ?";
            arg = key.toLowerCase() + "%";
        } else {
            where = "name like ?";
            arg = "%" + key + "%";
        }
        return db.database.query("t_stock", COLUMNS, where, new String[]{arg}, null, null, "code", "30");
    }

    public void afterTextChanged(Editable s) {
        String key = s.toString().trim();
        showingHot = key.length() == 0;
        adapter.changeCursor(showingHot ? hotSearch() : search(key));
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Cursor cursor = (Cursor) adapter.getItem(position);
        String symbol = cursor.getString(4).toLowerCase() + cursor.getString(1);
        String name = cursor.getString(2);
        String type = cursor.getString(3);
        SearchType searchType = SearchType.HOT_SEARCH;
        if (!showingHot) {
            searchType = SearchType.LATEST_SEARCH;
            saveLatest(symbol + "_" + name + "_" + type);
        }
        activity.removeDialog(8002);
        Intent intent = new Intent(activity, StockPageActivity.class);
        intent.putExtra("com.ixnelix.stock.source", '2');
        intent.putExtra("com.ixnelix.stock.symbol", symbol);
        intent.putExtra("com.ixnelix.stock.stockName", name);
        intent.putExtra("com.ixnelix.stock.stockType", type);
        intent.putExtra("com.ixnelix.stock.searchType", searchType);
        activity.startActivity(intent);
    }

    // Newest first, each stock once, at most LATEST_MAX records.
    private void saveLatest(String record) {
        SharedPreferences prefs = activity.getSharedPreferences("SEARCH", Context.MODE_PRIVATE);
        StringBuffer latest = new StringBuffer().append(",").append(record);
        String old = prefs.getString("latest_search", null);
        if (old != null && old.length() > 1) {
            String symbol = record.substring(0, record.indexOf("_") + 1);
            String[] rows = old.substring(1).split(",");
            for (int i = 0, kept = 1; i < rows.length && kept < LATEST_MAX; i++) {
                if (!rows[i].startsWith(symbol)) {
                    latest.append(",").append(rows[i]);
                    kept++;
                }
            }
        }
        prefs.edit().putString("latest_search", latest.toString()).commit();
    }

    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(8002);
    }

    public void onDismiss(DialogInterface dialog) {
        adapter.changeCursor(null);
        db.database.close();
    }
}
