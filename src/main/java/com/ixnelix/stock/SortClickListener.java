/*
 * Click handler for a group row's code area that logs an analytics event, animates the view and
 * opens SortStockActivity for that group.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class SortClickListener implements View.OnClickListener {
	final StockListAdapter adapter;
	final int position;

	SortClickListener(StockListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.trackEvent2("我的自选", "自选管理", "排序");
		v.startAnimation(AnimationUtils.loadAnimation(adapter.activity,
				R.anim.image_view_click));
		Intent intent = new Intent(adapter.activity, SortStockActivity.class);
		// groupId is stored as a String and parsed here, so a non-numeric id throws
		// NumberFormatException.
		intent.putExtra(
				"group_id",
				Integer.parseInt(adapter.activity.items.get(position).groupId));
		// Request code 201 identifies this result when it returns to the activity's
		// onActivityResult.
		adapter.activity.startActivityForResult(intent, 201);
	}
}
