/*
 * Removes dialog 101 on the detail screen and does nothing else, so the next showDialog(101)
 * recreates it.
 */
package com.ixnelix.stock;

import android.view.View;

/**
 * 不是VIP，取消不做任何动作
 */
final class TechnicalSettingDetailVipDismissClickListener implements
		View.OnClickListener {

	final TechnicalSettingDetailActivity activity;

	TechnicalSettingDetailVipDismissClickListener(
			TechnicalSettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(101);
	}

}
