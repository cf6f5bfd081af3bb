/*
 * Handles a tap on a news link in the holdings panel. After a click animation and an analytics
 * event, it parses the url and opens the stock page, a user's home page or an in-app web page. A
 * url matching none of the handled forms does nothing.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.HelpPageActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.StockPageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;

import java.util.ArrayList;

final class UrlClickListener implements View.OnClickListener {
	final HoldingsListData panel;
	final String url;

	UrlClickListener(HoldingsListData holdingsListData, String url) {
		panel = holdingsListData;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(panel.activity, R.anim.image_view_click);
		v.startAnimation(myFadeInAnimation);
		AnalyticsUtil.trackEvent2("交易中心", "持仓页内", "滚动资讯按钮点击");
		if (url.startsWith("sys://") && url.indexOf("?") != -1) {
			String page = url.substring(6, url.indexOf("?"));
			String symbol = url.substring(url.indexOf("?") + 1);
			if ("stock_page".equals(page)) {
				if (symbol != null && symbol.startsWith("symbol=")) {
					symbol = symbol.substring(7);
					Intent i = new Intent(panel.activity, StockPageActivity.class);
					i.putExtra("com.ixnelix.stock.symbol", symbol);
					panel.activity.startActivity(i);
				}
			} else if ("user".equals(page)) {
				if (symbol != null && !"".equals(symbol)) {
					// User queries are split at &. uname= sets the user, and tab=exchange passes
					// TradeRecordFragment's simple name as the tab. Without uname, a null user
					// goes into both the extra and the list.
					String[] params = symbol.split("&");
					String userName = null;
					String tabName = null;
					for (int i = 0; i < params.length; i++) {
						if (params[i].startsWith("uname="))
							userName = params[i].substring(6);
						else if (params[i].startsWith("tab=")) {
							if ("exchange".equals(params[i].substring(4))) {
								tabName = TradeRecordFragment.class.getSimpleName();
							}
						}
					}
					Intent i = new Intent(panel.activity, UserPersonalHomePageActivity.class);
					i.putExtra("user_name", userName);
					i.putExtra("simple_name", tabName);
					ArrayList<String> userNames = new ArrayList<String>();
					userNames.add(userName);
					i.putStringArrayListExtra("user_names", userNames);
					panel.activity.startActivity(i);
				}
			}
		} else if (url.startsWith("http://")) {
			Intent i = new Intent(panel.activity, HelpPageActivity.class);
			i.putExtra("url", url);
			panel.activity.startActivity(i);
		}
	}
}
