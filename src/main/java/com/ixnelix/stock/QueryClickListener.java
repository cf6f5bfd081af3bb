/*
 * Sends an analytics event with the title view's current text as its first argument, animates the
 * tapped view, and shows managed dialog 8002.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class QueryClickListener implements View.OnClickListener {
	final MyBaseActivity activity;

	QueryClickListener(MyBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsUtil.trackEvent2(activity.titleView.getText().toString(), "查询", "查询");
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		v.startAnimation(anim);
		activity.showDialog(8002);
	}
}
