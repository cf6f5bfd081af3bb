package com.ixnelix.stock.data;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.StockInformationActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.Map;

/**
 * Opens the tapped notice in StockInformationActivity and passes the ids of all loaded notices,
 * joined by commas.
 */
final class StockNoticeItemClickListener implements AdapterView.OnItemClickListener {

	final StockNoticeListPage page;

	StockNoticeItemClickListener(StockNoticeListPage stocklistpage) {
		page = stocklistpage;
	}

	public final void onItemClick(AdapterView adapterview, View view, int index,
			long l) {
		// A tap on the footer row gives an index of at least items.size() and is ignored.
		if (index < page.items.size()) {
			AnalyticsUtil.trackEvent2("个股页","资讯", "查看" + page.stockName + "文章");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < page.items.size(); i++) {
				String url = (String) ((Map) page.items.get(i)).get("url");
				if (null != url) {
					// The id is the text after "aid=", e.g. "...?aid=123" gives "123".
					if (url.indexOf("aid=") + 4 <= url.length()) {
						String value = url.substring(url.indexOf("aid=") + 4);
						sb.append(",").append(value);
					}
				}
			}
			if (sb.length() > 1) {
				Intent it = new Intent(page.activity,
						StockInformationActivity.class);
				it.putExtra("InformationIds", sb.toString().substring(1));
				it.putExtra("Index", index);
				page.activity.startActivity(it);
			}
		}
	}
}
