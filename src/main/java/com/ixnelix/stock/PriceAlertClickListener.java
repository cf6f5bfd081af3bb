/*
 * Gates adding a price alert behind login and a daily limit for non-VIP users before calling
 * submitPriceAlert. Each check reads its own shared-preferences file: user name, VIP flag, the
 * daily limit (default 3), and the stored alert date and count.
 */
package com.ixnelix.stock;

import android.content.SharedPreferences;
import android.view.View;

import com.zenlato.common.MessageHolder;
import com.zenlato.ui.Formats;

import java.util.Date;

final class PriceAlertClickListener implements View.OnClickListener {
	PriceAlertClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		// check user login status
		SharedPreferences preferences = page.getSharedPreferences("USER_INFORMATION", android.content.Context.MODE_PRIVATE);
		// A missing user_name means not logged in; dialog 7001 then offers login and nothing is
		// submitted.
		String curUserName = preferences.getString("user_name", null);
		// 判断是否登陆
		if (curUserName == null) {
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			page.showDialog(7001);
			return;
		}
		// 检查用户VIP状态
		SharedPreferences preferences3 = page.getSharedPreferences("NGB_USER_INFO", android.content.Context.MODE_PRIVATE);
		// 用户是否Vip
		boolean isVip = preferences3.getBoolean("nui_is_vip", false);
		// 如果不是VIP
		if (!isVip) {
			SharedPreferences preferences4 = page.getSharedPreferences("INIT_DATA", android.content.Context.MODE_PRIVATE);
			// 普通用户每日股价预警条数限制
			int limit = preferences4.getInt("id_limit_alarm_price", 3);
			SharedPreferences preferences5 = page.getSharedPreferences("PRICE_ALERT", android.content.Context.MODE_PRIVATE);
			String dateStr = preferences5.getString("price_alert_date", null);
			int count = preferences5.getInt("price_alert_count", 0);
			// 如果今日添加股价预警的次数已用完
			String currentDateStr = Formats.dateFormat.format(new Date());
			// The limit applies only when the stored date equals today's formatted date, e.g.
			// limit 3 with count 3 today blocks, while a count of 5 from an earlier date does not.
			if (currentDateStr.equals(dateStr) && count >= limit) {
				MessageHolder.message = "普通用户每日最多可添加" + limit + "条股价预警，开通VIP，可以无限制添加股价预警！";
				page.showDialog(6008);
				// Dialog 201 is removed whether the alert is blocked here or submitted below.
				page.removeDialog(201);
				return;
			}
		}
		StockPageActivity.submitPriceAlert(page);
		page.removeDialog(201);
	}
}
