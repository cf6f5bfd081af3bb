/*
 * Tracks a query event under the activity's title text, runs the click animation on the pressed
 * view, and then shows the activity's dialog 8002.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class SearchButtonClickListener implements View.OnClickListener {
	final MyBaseActivity activity;

	SearchButtonClickListener(MyBaseActivity activity) {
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
