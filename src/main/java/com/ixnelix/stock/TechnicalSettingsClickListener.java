package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

/**
 * Plays a click animation on the tapped view and opens the indicator settings screen with request
 * code 200, then closes dialog 6001.
 */
final class TechnicalSettingsClickListener implements View.OnClickListener {
	TechnicalSettingsClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		AnalyticsUtil.trackEvent2("个股页", "K线", "参数设置");
		view.startAnimation(AnimationUtils.loadAnimation(page.self, R.anim.image_view_click));
		Intent intent = new Intent(page, TechnicalSettingActivity.class);
		// Request code 200 is the value that comes back to the stock page's result callback.
		page.startActivityForResult(intent, 200);
		page.removeDialog(6001);
	}
}
