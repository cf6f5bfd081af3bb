/*
 * Animates the tapped view, logs an analytics event, then calls showTab with the current tab
 * index, so that tab is shown again without switching.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class RefreshClickListener implements View.OnClickListener {
	final MineActivity activity;

	RefreshClickListener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		v.startAnimation(anim);

		AnalyticsUtil.trackEvent2("我的自选","刷新","刷新");

		activity.showTab(activity.currentTab);
	}
}
