/*
 * Animates the button and asks the settings page to check for stock code updates, passing the last
 * recorded update date.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

final class UpdateDateClickListener implements View.OnClickListener {
	final SettingActivity owner;
	UpdateDateClickListener(final SettingActivity activity){
		owner = activity;
	}
	
	/**
	 * 显示股票信息更新日期
	 */
	public final void onClick(final View v){
	    v.startAnimation(AnimationUtils.loadAnimation(owner, R.anim.image_view_click)); 
		final SharedPreferences mySharePreferences = owner.getSharedPreferences("BULK_STOCK", Activity.MODE_PRIVATE);
		String updateDate = mySharePreferences.getString("stock_update_date", null);
		// If "stock_update_date" is missing or empty in the private "BULK_STOCK" file, the date in
		// R.string.db_stocklist_date is used instead, so a request is always made.
		if(!TextUtils.isEmpty(updateDate)){
			SettingActivity.requestStockCodeUpdate(owner, updateDate);
		}
		else{
			updateDate = owner.getResources().getString(R.string.db_stocklist_date);
			SettingActivity.requestStockCodeUpdate(owner, updateDate);
		}
	}
}
