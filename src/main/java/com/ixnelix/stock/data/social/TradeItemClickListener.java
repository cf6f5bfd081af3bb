/*
 * Handles a tap on a trade record row by opening StockPageActivity for that stock. It maps the
 * tapped position to a row in page.items and looks up the stock type through the activity's
 * dbHelper. When the page has collected any symbols, it also passes the whole list's symbols,
 * names and types as comma-joined strings for the stock page.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.StockPageActivity;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.Map;

final class TradeItemClickListener implements AdapterView.OnItemClickListener {

    final TradeRecordFragment page;

    TradeItemClickListener(TradeRecordFragment page) {
        this.page = page;
    }

    // item clicked, go to individual stock page
    @SuppressWarnings("rawtypes")
    @Override
    public final void onItemClick(AdapterView arg0, View arg1, int position,
            long arg3) {
    	
    	AnalyticsUtil.trackEvent2("用户个人主页", "进入个股页", "进入个股页");
		Map map;
		// In mode 2 the header stays in the list until followPromptShown is set, and onItemClick
		// positions count it, so the first trade row arrives as position 1 and maps to
		// items.get(0).
		if (page.mode == 2
				&& !((UserPersonalHomePageActivity) page.activity).followPromptShown) {
			// 处于第二种模式，且未授权
			map = (Map) page.items.get(position - 1);// 由于有header，position对应列表项-1
		} else {
			map = (Map) page.items.get(position);
		}

        String stockName = (String) map.get("stockName");
        String symbol = (String) map.get("symbol");
        // the row's "type" is 买入/卖出: the stock's own type comes from the stock list
        String stockType = page.activity.dbHelper.getStockInfo(symbol).getType();
        Intent intent = new Intent(page.activity, StockPageActivity.class);
        intent.putExtra("com.ixnelix.stock.source", '4');
        intent.putExtra("com.ixnelix.stock.symbol", symbol);
        intent.putExtra("com.ixnelix.stock.stockName", stockName);
        intent.putExtra("com.ixnelix.stock.stockType", stockType);
        // Each buffer entry is written as "," plus a value, so a length above 1 means at least one
        // entry, and substring(1) drops the leading comma: ",A,B" becomes "A,B".
        if (page.symbols.length() > 1) {
            intent.putExtra("com.ixnelix.stock.symbols", page.symbols.toString()
                    .substring(1));
            intent.putExtra("com.ixnelix.stock.stockNames", page.stockNames
                    .toString().substring(1));
            intent.putExtra("com.ixnelix.stock.stockTypes", page.stockTypes
                    .toString().substring(1));
        }
        page.activity.startActivity(intent);
    }
}
