/*
 * Opens StockPageActivity for one stock in the information screen's list, looked up at click time
 * by the index given at construction. It passes the stock's symbol, name and type, a source
 * character, and, when there are any, the owner's accumulated symbol, name and type strings.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.Map;

final class StockItemClickListener implements View.OnClickListener {
	final StockInfoChromeClient parent;
	final int index;
	StockItemClickListener(final StockInfoChromeClient client, final int offset){
		parent = client;
		index = offset;
	}
	
	public final void onClick(final View v){
		v.startAnimation(AnimationUtils.loadAnimation(parent.owner, R.anim.image_view_click));
		
		final Map<String, String> map = parent.owner.stockList.get(index);
		final String stockName = map.get("StockName");
		final String stockSymbol = map.get("Symbol");
		final String stockType = map.get("StockType");
		
		final Intent intent = new Intent(parent.owner, StockPageActivity.class);
		intent.putExtra("com.ixnelix.stock.source", '4');
		intent.putExtra("com.ixnelix.stock.symbol", stockSymbol);
		intent.putExtra("com.ixnelix.stock.stockName", stockName);
		intent.putExtra("com.ixnelix.stock.stockType", stockType);
		// The three strings go along only when symbols holds more than one character. substring(1)
		// drops the first character of each one.
		if(parent.owner.symbols.length() > 1){
			intent.putExtra("com.ixnelix.stock.symbols", parent.owner.symbols.toString().substring(1));
			intent.putExtra("com.ixnelix.stock.stockNames", parent.owner.stockNames.toString().substring(1));
			intent.putExtra("com.ixnelix.stock.stockTypes", parent.owner.stockTypes.toString().substring(1));
		}
		parent.owner.startActivity(intent);
	}
}
