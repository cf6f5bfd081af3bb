/*
 * Query button of the stock page. It logs the click, animates the button and opens dialog 8002.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class StockQueryClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	StockQueryClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	/**
	 * 查询某只股票信息
	 * 显示对话框
	 */
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "查询", "查询");
		v.startAnimation(AnimationUtils.loadAnimation(owner, R.anim.image_view_click));
		owner.showDialog(8002);
	}
}
