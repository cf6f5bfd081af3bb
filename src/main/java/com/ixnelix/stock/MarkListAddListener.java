/*
 * Opens MarkDetailActivity for the list's current stock, passing its symbol and stock name. The
 * operator value "insert" is the one MarkDetailSaveListener checks to add a new mark rather than
 * update an existing one.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class MarkListAddListener implements View.OnClickListener {

	MarkListAddListener(MarkListActivity activity){
		this.activity = activity;
	}
	
	final MarkListActivity activity;
		
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(anim);
		Intent intent = new Intent(activity, MarkDetailActivity.class);
		intent.putExtra("operator", "insert");
		intent.putExtra("symbol", activity.symbol);
		intent.putExtra("stock_name", activity.stockName);
		activity.startActivity(intent);
	}

}
