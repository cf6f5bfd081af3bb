/*
 * Opens OpenVipActivity from dialog 101 on the detail screen, then removes that dialog so the next
 * showDialog(101) creates it again.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

/**
 * 不是VIP，跳转到开通VIP解说页面
 */
final class TechnicalSettingDetailOpenVipClickListener implements
		View.OnClickListener {

	final TechnicalSettingDetailActivity activity;

	TechnicalSettingDetailOpenVipClickListener(
			TechnicalSettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, OpenVipActivity.class);
		activity.startActivity(intent);
		activity.removeDialog(101);
	}

}
