/*
 * Opens StockInformationActivity for a tapped news row after logging an analytics event, passing
 * every loaded article id joined by commas and the tapped article's index in that list.
 */
package com.ixnelix.stock.data;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.StockInformationActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.Map;

final class MyStockNewsItemClickListener implements AdapterView.OnItemClickListener {

    final MyStockNewsListPage page;

    MyStockNewsItemClickListener(MyStockNewsListPage mystockinformationlistpage) {
        page = mystockinformationlistpage;
    }

    public final void onItemClick(AdapterView adapterview, View view, int index,
                                  long l) {
        // Positions at or past items.size(), such as the footer appended after the rows, are
        // ignored.
        if (index < page.items.size()) {
            AnalyticsUtil.trackEvent2("个股页","我的自选", "自选资讯");
            StringBuffer sb = new StringBuffer();
            int target = index;
            // Each id is the text after the first "aid=" in the row's url. Example: urls
            // "x?aid=1", none, "x?aid=3" with index 2 tapped give ids "1,3" and Index 1.
            for (int i = 0; i < page.items.size(); i++) {
                String url = (String) ((Map) page.items.get(i)).get("url");
                int pos = null != url ? url.indexOf("aid=") : -1;
                if (pos >= 0) {
                    String value = url.substring(pos + 4);
                    sb.append(",").append(value);
                } else if (i < index) {
                    // An item without an id is left out, so the tapped one moves up one place.
                    target--;
                } else if (i == index) {
                    // A tapped row without an id opens nothing.
                    return;
                }
            }
            if (sb.length() > 1) {
                Intent it = new Intent(page.activity,
                        StockInformationActivity.class);
                it.putExtra("InformationIds", sb.toString().substring(1));
                it.putExtra("Index", target);
                page.activity.startActivity(it);
            }
        }
    }
}
