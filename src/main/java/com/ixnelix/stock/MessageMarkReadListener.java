/*
 * Marks every unread message as read with one call. It joins the ids of messages with status "N"
 * into activity.readIds and passes them to MessageManagerActivity.markRead. The row maps are not
 * changed here.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Map;

final class MessageMarkReadListener implements View.OnClickListener {

	MessageMarkReadListener(MessageManagerActivity activity){
		this.activity = activity;
	}
	
	final MessageManagerActivity activity;
		
	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(anim);
		activity.readIds = new StringBuffer();
		for(int i=0;i<activity.messages.size();i++)
		{
			Map<String, String> message = (Map<String, String>) activity.messages.get(i);
			if("N".equals(message.get("status"))){
				activity.readIds.append("_").append(message.get("id"));
			}
		}
		new StringBuilder("mark msg = ").append(activity.readIds.toString());
		// A length above 1 means at least one id was appended, since each id starts with "_". For
		// ids 3 and 7, readIds is "_3_7" and markRead receives "3_7".
		if(activity.readIds.length() > 1){
			// Drop the leading "_" separator
			final String finalReadIds = activity.readIds.toString().substring(1);
			MessageManagerActivity.markRead(activity, finalReadIds, 427);
		}
	}

}
