/*
 * Binds a stock's notice rows from the stock_page_information_list_row layout through
 * SimpleAdapter, using the date and title keys passed in by StockNoticeListPage; getView returns
 * the parent's binding unchanged.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.ixnelix.stock.R;

import java.util.List;

final class StockNoticeAdapter extends SimpleAdapter {

	final StockNoticeListPage page;
	private String keys[];
    private List items;
    private int ids[];

	public StockNoticeAdapter(StockNoticeListPage stocklistpage,
			Context context, List list, String[] s, int ai[]) {
		super(context, list, R.layout.stock_page_information_list_row, s, ai);
		page = stocklistpage;
		keys = s;
		items = list;
		ids = ai;
	}

	public final View getView(int index, View view, ViewGroup viewgroup) {
		View view1 = super.getView(index, view, viewgroup);
		return view1;
	}
}
