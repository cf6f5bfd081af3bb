package com.ixnelix.stock;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlato.model.StockInfo;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the stocks of one watchlist group (extra group_id): tap a stock, then the place it goes
 * to. Each move is saved to t_mystock.s_order at once, and the result is RESULT_OK.
 */
public class SortStockActivity extends MyBaseListActivity {

	List<String> names = new ArrayList<String>();
	SortStockAdapter adapter;
	private List<String> symbols = new ArrayList<String>();
	private SortStockMoveListener dropListener;
	private int groupId;
	private int picked = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.sort_stock_main, R.layout.title_base_home_text);
		titleView.setText("排序");
		groupId = getIntent().getIntExtra("group_id", 0);
		Cursor cursor = dbHelper.database.rawQuery("select stocksymbol from t_mystock where mygroupid = ? order by s_order",
				new String[] {String.valueOf(groupId)});
		while (cursor.moveToNext()) {
			String symbol = cursor.getString(0);
			StockInfo info = dbHelper.getStockInfo(symbol);
			symbols.add(symbol);
			names.add(info == null ? symbol : info.getName());
		}
		cursor.close();
		adapter = new SortStockAdapter(this);
		setListAdapter(adapter);
		dropListener = new SortStockMoveListener(this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (picked < 0) {
			picked = position;
			ToastUtil.showShort(this, "请点击" + names.get(position) + "要移到的位置");
			return;
		}
		dropListener.drop(picked, position);
		symbols.add(position, symbols.remove(picked));
		for (int i = 0; i < symbols.size(); i++) {
			dbHelper.database.execSQL("update t_mystock set s_order = ? where mygroupid = ? and stocksymbol = ?",
					new Object[] {i, groupId, symbols.get(i)});
		}
		picked = -1;
		setResult(RESULT_OK);
	}
}
