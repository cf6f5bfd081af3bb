/*
 * Opens TechnicalSettingActivity from the settings screen after starting the click animation and
 * recording an analytics event for the entry. The activity is started with a plain explicit intent
 * that carries no extras.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class TechnicalSettingClickListener implements View.OnClickListener {
	final SettingActivity activity;

	TechnicalSettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.activity,
				R.anim.image_view_click));
		AnalyticsUtil.trackEvent2("设置", "技术指标设置", "技术指标设置");
		Intent intent = new Intent(this.activity, TechnicalSettingActivity.class);
		this.activity.startActivity(intent);
	}

}
