/*
 * Opens the tapped mark in MarkDetailActivity with operator "update". The row map supplies its id,
 * symbol and content, so a save rewrites the existing mark rather than adding one.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class MarkListItemClickListener implements AdapterView.OnItemClickListener {

	MarkListItemClickListener(MarkListActivity activity){
		this.activity = activity;
	}
	
	final MarkListActivity activity;
		
	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Taps at positions outside activity.marks are ignored.
		if(position < activity.marks.size())
		{
			Map<String, String> mark = (Map<String, String>) activity.marks.get(position);
			Intent intent = new Intent(activity, MarkDetailActivity.class);
			intent.putExtra("operator", "update");
			intent.putExtra("id", mark.get("id"));
			intent.putExtra("symbol", mark.get("symbol"));
			intent.putExtra("content", mark.get("content"));
			activity.startActivity(intent);
		}
	}

}
