/*
 * Opens a catalog page for the plate row the user taps in the rank list. The intent carries the
 * row's symbol and name along with fixed list-type and market values.
 */
package com.ixnelix.stock.data;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.CatalogPageActivity;

import java.util.Map;

final class PlateItemClickListener implements AdapterView.OnItemClickListener {
    final PlateRankFragment outer;

    PlateItemClickListener(PlateRankFragment outer) {
        this.outer = outer;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Positions at or beyond the end of items are ignored. This covers the loading footer that
        // PlateRankFragment.init appends after the data rows.
        if (i < this.outer.items.size()) {
            Map map = (Map) this.outer.items.get(i);
            String str = (String) map.get("symbol");
            String str2 = (String) map.get("stockName");
            Intent intent = new Intent(this.outer.activity, CatalogPageActivity.class);
            intent.putExtra("symbolListType", (byte) 'P');
            intent.putExtra("market", new byte[]{112, 108});
            // Only an eight-character symbol is forwarded, with its first two characters dropped,
            // so it arrives as six bytes. For any other length, or a null symbol, the plateSymbol
            // extra is left out.
            if (str != null && str.length() == 8) {
                intent.putExtra("plateSymbol", str.substring(2).getBytes());
            }
            intent.putExtra("catalogRankName", str2 + "\u677f\u5757");
            this.outer.activity.startActivity(intent);
        }
    }
}
