/*
 * Opens the stock detail screen when a holding row is tapped. It reads the name, symbol and type
 * from the page's items entry for that row and passes them as extras. It also passes the page's
 * full code, name and type lists when at least one code is present.
 */
package com.ixnelix.stock.data;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.StockPageActivity;

import java.util.Map;

final class HoldItemClickListener implements AdapterView.OnItemClickListener {
	MyHoldListPage owner;

	HoldItemClickListener(MyHoldListPage p) {
		this.owner = p;
	}
    @SuppressWarnings("unchecked")
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // the list has a header row, so positions are shifted by one
        Map item = (Map) owner.items.get(pos-1);
        String name = (String) item.get("stockName");
        String c = (String) item.get("symbol");
        String type = (String) item.get("stockType");
		Intent intent = new Intent(owner.activity,
				StockPageActivity.class);
		intent.putExtra("com.ixnelix.stock.source", '4');
		intent.putExtra("com.ixnelix.stock.symbol", c);
		intent.putExtra("com.ixnelix.stock.stockName", name);
		intent.putExtra("com.ixnelix.stock.stockType", type);
        // codes carries a leading separator, so a length above 1 means at least one code is
        // present, and substring(1) drops the separator, e.g. ",A,B" becomes "A,B"; names and
        // types are trimmed the same way.
        if(owner.codes.length()>1) {
            intent.putExtra("com.ixnelix.stock.symbols", owner.codes.toString().substring(1));
            intent.putExtra("com.ixnelix.stock.stockNames", owner.names.toString().substring(1));
            intent.putExtra("com.ixnelix.stock.stockTypes", owner.types.toString()
                    .substring(1));
        }
		owner.activity.startActivity(intent);
	}

}
