/*
 * Sets every message's "checked" value to match the select-all box, "1" when checked and "0" when
 * not, and refreshes the adapter so each row's checkbox redraws. MessageDeleteClickListener later
 * reads these values to build the delete list.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.SimpleAdapter;

import java.util.Map;

final class MessageSelectAllListener implements View.OnClickListener {

	MessageSelectAllListener(MessageManagerActivity activity){
		this.activity = activity;
	}
	
	final MessageManagerActivity activity;
		
	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View view) {
		if(activity.selectAllBox.isChecked()){
			for(int i=0;i<activity.messages.size();i++)
			{
				((Map<String, String>) activity.messages.get(i)).put("checked", "1");
				((SimpleAdapter)activity.adapter).notifyDataSetChanged();
			}
		}else{
			for(int i=0;i<activity.messages.size();i++)
			{
				((Map<String, String>) activity.messages.get(i)).put("checked", "0");
				((SimpleAdapter)activity.adapter).notifyDataSetChanged();
			}
		}
	}

}
