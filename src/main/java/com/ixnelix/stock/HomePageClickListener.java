/*
 * Logs the click, plays the click animation on the button and starts HomePageActivity.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class HomePageClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	HomePageClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	public final void onClick(final View v){
		com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "首页", "首页");
	    // 给按钮加动画	    
		v.startAnimation(AnimationUtils.loadAnimation(owner, R.anim.image_view_click));
		
		// 清除之前可能多次开启的HomePageActivity
		final Intent intent = new Intent(owner, HomePageActivity.class);
		// If a HomePageActivity already exists in the task, it is brought forward and the
		// activities above it are finished, so no extra copy is stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.startActivity(intent);
	}
}
