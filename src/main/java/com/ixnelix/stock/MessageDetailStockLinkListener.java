/*
 * Opens StockPageActivity for the symbol given when the listener was built, under the
 * "com.ixnelix.stock.symbol" extra shared with MessageDetailStockClickListener. Each listener
 * holds one symbol, so a link to another stock needs its own instance.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class MessageDetailStockLinkListener implements View.OnClickListener {

	MessageDetailStockLinkListener(MessageDetailActivity activity, String symbol){
		this.activity = activity;
		this.symbol = symbol;
	}
	
	final MessageDetailActivity activity;
	final String symbol;
		
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(anim);
		Intent intent = new Intent(activity, StockPageActivity.class);
		intent.putExtra("com.ixnelix.stock.symbol", symbol);
		activity.startActivity(intent);
	}

}
