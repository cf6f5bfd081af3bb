/*
 * Binds mark rows through SimpleAdapter and wires each row's delete icon to a
 * MarkDeleteClickListener that carries that row's "id" value.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

final class MarkListAdapter extends SimpleAdapter {

	final MarkListActivity activity;
	
	@SuppressWarnings("rawtypes")
	private List data;
	private String from[];
	private int to[];

	public MarkListAdapter(MarkListActivity activity, Context context, List items, String[] from, int[] to) {
		super(context, items, R.layout.mark_list_row, from, to);
		this.activity = activity;
		this.from = from;
		this.data = items;
		this.to = to;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Rows are read from activity.marks rather than from the constructor's list, and positions
		// beyond marks get no delete listener.
		if(position < activity.marks.size()){
			Map<String,String> item = (Map<String,String>) activity.marks.get(position);
			String id = item.get("id");
			ImageView delete = (ImageView) v.findViewById(R.id.delete);
			// A new listener is set on every bind, so a recycled view never keeps the previous
			// row's id.
			delete.setOnClickListener(new MarkDeleteClickListener(this, id));
		}
		return v;
	}
	
}
