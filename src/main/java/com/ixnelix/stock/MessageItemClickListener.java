/*
 * Opens MessageDetailActivity for the tapped message. If its "status" is "N", it first marks the
 * message as read: the row map is set to "Y" and the adapter refreshed, so the row redraws as read
 * at once, and then MessageManagerActivity.markRead is called with the message id.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.Map;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

	MessageItemClickListener(MessageManagerActivity activity){
		this.activity = activity;
	}
	
	final MessageManagerActivity activity;
		
	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView adapterView, final View view, int position, long id) {
		// Taps at positions outside activity.messages are ignored.
		if(position < activity.messages.size())
		{
			Map<String, String> message = (Map<String, String>) activity.messages.get(position);
			String read_date = message.get("status");
			// Messages that are already read skip the update and go straight to the detail screen.
			if("N".equals(read_date)){
				message.put("status", "Y");
				((SimpleAdapter)activity.adapter).notifyDataSetChanged();
				MessageManagerActivity.markRead(activity, message.get("id"), 400);
			}
			Intent intent = new Intent(activity, MessageDetailActivity.class);
			intent.putExtra("id", message.get("id"));
			activity.startActivity(intent);
		}
	}

}
