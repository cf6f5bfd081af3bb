/*
 * Opens the friends page from the accuracy ranking screen with a plain intent that carries no
 * extras.
 */
package com.ixnelix.stock.sm;

import android.content.Intent;
import android.view.View;

final class RankAccuracyFriendClickListener implements View.OnClickListener {
	final RankAccuracyActivity activity;
	RankAccuracyFriendClickListener(RankAccuracyActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyFriendActivity.class);
		activity.startActivity(intent);
	}
}
