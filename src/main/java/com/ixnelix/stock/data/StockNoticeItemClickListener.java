/*
 * Opens StockInformationActivity for a tapped notice after logging an analytics event that
 * includes the page's stockName, passing every loaded notice id joined by commas and the tapped
 * notice's index among them.
 */
package com.ixnelix.stock.data;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.StockInformationActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.Map;

final class StockNoticeItemClickListener implements AdapterView.OnItemClickListener {

	final StockNoticeListPage page;

	StockNoticeItemClickListener(StockNoticeListPage stocklistpage) {
		page = stocklistpage;
	}

	public final void onItemClick(AdapterView adapterview, View view, int index,
			long l) {
		// Taps at or past items.size(), such as the footer, are ignored.
		if (index < page.items.size()) {
			AnalyticsUtil.trackEvent2("个股页","资讯", "查看" + page.stockName + "文章");
			StringBuffer sb = new StringBuffer();
			int target = index;
			// Each id is the text after the first "aid=" in the url; a tapped notice without one
			// opens nothing.
			for (int i = 0; i < page.items.size(); i++) {
				String url = (String) ((Map) page.items.get(i)).get("url");
				int pos = null != url ? url.indexOf("aid=") : -1;
				if (pos >= 0) {
					String value = url.substring(pos + 4);
					sb.append(",").append(value);
				} else if (i < index) {
					// A notice without an id is left out, so the tapped one moves up one place.
					target--;
				} else if (i == index) {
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
