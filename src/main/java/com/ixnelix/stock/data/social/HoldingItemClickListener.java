/*
 * Opens the stock page for a tapped holdings row. It sends the tapped position's symbol, name and
 * type, and, when any holdings were parsed, the comma-joined symbol, name and type lists of all of
 * them.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.StockPageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.model.PositionRecord;

 final class HoldingItemClickListener implements AdapterView.OnItemClickListener {

        final HoldingsListData hld;
        HoldingItemClickListener(HoldingsListData holdingsListData){
                this.hld = holdingsListData;
        }

        @Override
        public final void onItemClick(AdapterView parent, View view, int index, long arg) {
                AnalyticsUtil.trackEvent2("用户个人主页", "进入个股页", "进入个股页");
                // init adds a header view to the list, so list positions are shifted by one:
                // position 1 is holdings entry 0.
                int x = index-1;
                PositionRecord h = (PositionRecord) hld.holdings.get(x);
                String stockName = h.getStockName();
                String symbol = h.getSymbol();
                String type = h.getStockType();
                Intent intent = new Intent(hld.activity,
                                StockPageActivity.class);
                // The literal '4' is a char, so this call resolves to the char overload of
                // putExtra.
                intent.putExtra("com.ixnelix.stock.source", '4');
                intent.putExtra("com.ixnelix.stock.symbol", symbol);
                intent.putExtra("com.ixnelix.stock.stockName", stockName);
                intent.putExtra("com.ixnelix.stock.stockType", type);
                //传递symbols值进入新的Intent
                if(hld.symbolsBuffer.length()>1){
                                intent.putExtra("com.ixnelix.stock.symbols", hld.symbolsBuffer.toString().substring(1));
                                intent.putExtra("com.ixnelix.stock.stockNames", hld.namesBuffer.toString().substring(1));
                                intent.putExtra("com.ixnelix.stock.stockTypes", hld.typesBuffer.toString().substring(1));
                }
                hld.activity.startActivity(intent);
        }
}
