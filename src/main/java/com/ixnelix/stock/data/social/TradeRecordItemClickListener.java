/*
 * Opens the stock page for a tapped trade-record row. It also passes along the comma-joined
 * symbol, name and type lists built by TradeRecordListFragment, so the stock page receives the
 * whole list as well as the tapped stock.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.StockPageActivity;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.Map;

final class TradeRecordItemClickListener implements
		AdapterView.OnItemClickListener {
	final TradeRecordListFragment page;

	TradeRecordItemClickListener(TradeRecordListFragment page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		AnalyticsUtil.trackEvent2("用户个人主页", "进入个股页",
				"进入个股页");
		Map temp = null;
		// In mode 2, before the follow prompt is shown, the list has a header at position 0, so
		// the row index is one less than the list position.
		if(page.mode == 2 
				&& !((UserPersonalHomePageActivity)page.activity).followPromptShown){
			temp = (Map) page.displayed.get(position - 1);
		}else{
			temp = (Map) page.displayed.get(position);
		}
		String name = (String) temp.get("stockName");
		String code = (String) temp.get("symbol");
		// the row's "type" is 买入/卖出: the stock's own type comes from the stock list
		String type = page.activity.dbHelper.getStockInfo(code).getType();
		Intent i = new Intent(page.activity, StockPageActivity.class);
		// The source extra is put as a char, not a string, so the receiving page must read it as a
		// char.
		i.putExtra("com.ixnelix.stock.source", '4');
		i.putExtra("com.ixnelix.stock.symbol", code);
		i.putExtra("com.ixnelix.stock.stockName", name);
		i.putExtra("com.ixnelix.stock.stockType", type);
		// Each buffer starts with a comma because of the way entries are appended, so substring(1)
		// drops it; a length above 1 means at least one entry was added.
		if(page.symbols.length() > 1){
			i.putExtra("com.ixnelix.stock.symbols", page.symbols.toString()
					.substring(1));
			i.putExtra("com.ixnelix.stock.stockNames", page.names.toString()
					.substring(1));
			i.putExtra("com.ixnelix.stock.stockTypes", page.types.toString()
					.substring(1));
		}
		page.activity.startActivity(i);
	}

}
