/*
 * Binds message rows through SimpleAdapter, then styles each row from activity.messages. Status
 * "Y" grays the title, source and time, and "N" makes them white. A "checked" value of "0" or "1"
 * sets the checkbox. Each bind attaches a new CheckBoxClickListener that holds the row's position.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

final class MessageManagerAdapter extends SimpleAdapter {

	final MessageManagerActivity activity;
	
	@SuppressWarnings("rawtypes")
	private List data;
	private String from[];
	private int to[];

	public MessageManagerAdapter(MessageManagerActivity activity, Context context, List items, String[] from, int[] to) {
		super(context, items, R.layout.message_manager_row, from, to);
		this.activity = activity;
		this.from = from;
		this.data = items;
		this.to = to;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView source = (TextView) v.findViewById(R.id.source);
		TextView time = (TextView) v.findViewById(R.id.time);
		// activity.messages is read by position, so it must hold the same rows in the same order
		// as the adapter's list.
		Map<String, String> item = (Map<String, String>) activity.messages.get(position);
		String status = item.get("status");
		String checked = item.get("checked");
		// Read messages are grayed out, unread ones are white
		if("Y".equals(status)){
			title.setTextColor(Color.parseColor("#999999"));
			source.setTextColor(Color.parseColor("#999999"));
			time.setTextColor(Color.parseColor("#999999"));
		}else if("N".equals(status)){
			title.setTextColor(Color.WHITE);
			source.setTextColor(Color.WHITE);
			time.setTextColor(Color.WHITE);
		}
		// setChecked does not fire a click listener, so restoring the saved state below does not
		// trigger this listener.
		checkBox.setOnClickListener(new CheckBoxClickListener(this, checkBox, position));
		// Any other checked value leaves the checkbox as it was, just as a status other than "Y"
		// or "N" leaves the text colors unchanged.
		if("0".equals(checked)){
			checkBox.setChecked(false);
		}else if("1".equals(checked)){
			checkBox.setChecked(true);
		}
		return v;
	}
	
}
