/*
 * Opens the stock detail page for a tapped row of the catalog list. It passes the row's symbol,
 * name and type, plus the symbols, names and types of every loaded row.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class StockItemClickListener2 implements AdapterView.OnItemClickListener {
	final CatalogPageActivity activity;
	
	StockItemClickListener2(CatalogPageActivity act) {
		this.activity = act;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps at or beyond the last data row do nothing.
		if(position < activity.items.size()) {
			Map item = (Map)activity.items.get(position);
			String symbol = (String)item.get("symbol");
			String stockName = (String)item.get("stockName");
			String stockType = (String)item.get("stockType");
			Intent intent = new Intent();
			intent.putExtra("com.ixnelix.stock.source",'C');
			intent.putExtra("com.ixnelix.stock.symbol",symbol);
			intent.putExtra("com.ixnelix.stock.stockName",stockName);
			intent.putExtra("com.ixnelix.stock.stockType",stockType);
			// Each buffer starts with a comma, so a length over 1 means at least one row.
			// substring(1) drops that comma, turning ",A,B" into "A,B". The three lists are
			// parallel by index.
			if(activity.httpBuffer.length() > 1) {
				intent.putExtra("com.ixnelix.stock.symbols",(activity.httpBuffer.toString()).substring(1));
				intent.putExtra("com.ixnelix.stock.stockNames",(activity.dataBuffer.toString()).substring(1));
				intent.putExtra("com.ixnelix.stock.stockTypes",(activity.pendingBuffer.toString()).substring(1));
			}
			// The visit is recorded only when a database helper is present; the detail page opens
			// either way.
			if(activity.dbHelper != null){
	        	activity.dbHelper.recordVisit(symbol);
	        }
			intent.setClass(activity, StockPageActivity.class);
			activity.startActivity(intent);
		}
		
	}

}
