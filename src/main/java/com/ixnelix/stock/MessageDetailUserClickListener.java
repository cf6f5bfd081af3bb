/*
 * Opens UserPersonalHomePageActivity for the user named in a message. The name is passed on its
 * own as "user_name" and again as a one-element "user_names" list, and "TradeRecordFragment" is
 * given under "simple_name".
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.sm.UserPersonalHomePageActivity;

import java.util.ArrayList;
import java.util.List;

final class MessageDetailUserClickListener implements View.OnClickListener {

	MessageDetailUserClickListener(MessageDetailActivity activity, String userName){
		this.activity = activity;
		this.userName = userName;
	}
	
	final MessageDetailActivity activity;
	final String userName;
		
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(anim);
		Intent intent = new Intent(activity, UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", userName);
		// the link reads "交易记录": the page opens on its trades tab
		intent.putExtra("simple_name", "TradeRecordFragment");
		// The cast to ArrayList lets putExtra accept the list, because ArrayList is Serializable
		// while the List interface is not.
		List<String> user_names = new ArrayList<String>();
		user_names.add(userName);
		intent.putExtra("user_names", (ArrayList<String>)user_names);
		activity.startActivity(intent);
	}

}
