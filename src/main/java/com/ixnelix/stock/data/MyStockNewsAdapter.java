/*
 * Binds news rows from the my_stock_information_list_row layout through SimpleAdapter, using the
 * date, title and stockName keys and view ids passed in by MyStockNewsListPage. getView returns
 * the row exactly as SimpleAdapter binds it.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.ixnelix.stock.R;

import java.util.List;

final class MyStockNewsAdapter extends SimpleAdapter {

    final MyStockNewsListPage page;
    private String keys[];
    private List items;
    private int ids[];

    public MyStockNewsAdapter(MyStockNewsListPage mystockinformationlistpage,
                              Context context, List list, String[] s, int ai[]) {
        super(context, list, R.layout.my_stock_information_list_row, s, ai);
        page = mystockinformationlistpage;
        keys = s;
        items = list;
        ids = ai;
    }

    public final View getView(int index, View view, ViewGroup viewgroup) {
        View view1 = super.getView(index, view, viewgroup);
        return view1;
    }
}
