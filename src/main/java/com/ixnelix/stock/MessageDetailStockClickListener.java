/*
 * Opens StockPageActivity from a message's stock link, passing activity.linkUrl under the
 * "com.ixnelix.stock.symbol" extra, the same key MessageDetailStockLinkListener uses.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class MessageDetailStockClickListener implements View.OnClickListener {

	MessageDetailStockClickListener(MessageDetailActivity activity){
		this.activity = activity;
	}
	
	final MessageDetailActivity activity;
		
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(anim);
		Intent intent = new Intent(activity, StockPageActivity.class);
		// linkUrl is passed as it stands, so the stock page receives whatever string the detail
		// screen stored there.
		intent.putExtra("com.ixnelix.stock.symbol", activity.linkUrl);
		activity.startActivity(intent);
	}

}
