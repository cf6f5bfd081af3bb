/*
 * Click handler for the copy action on the stock manager screen.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.ui.ToastUtil;

final class CopyStockClickListener implements View.OnClickListener {
	final MyStockManagerActivity activity;

	CopyStockClickListener(MyStockManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		// containsValue(true) holds when any row, stock or group, is checked. Only then is the
		// event logged and dialog 1002 shown; otherwise a long toast asks the user to select
		// first.
		if (activity.checkedMap.containsValue(true)) {
			AnalyticsUtil.trackEvent2("我的自选", "自选管理", "复制到");
			activity.showDialog(1002);
		} else {
			ToastUtil.showLong(activity, "请选择您想复制的股票或组合！");
		}
	}
}
