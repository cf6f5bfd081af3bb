/*
 * Lists the stocks held in the activity's searchResults, one row per entry with its name, its
 * symbol and a delete button. The adapter keeps no copy of the data: count, items and row text are
 * read from activity.searchResults on every call, so after that list changes the activity must
 * call notifyDataSetChanged. Each row's button gets a RemoveRowClickListener bound to that row's
 * current position.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

final class AddMyStockAdapter extends BaseAdapter {

	final AddMyStockActivity activity;
	private LayoutInflater inflater;

	public AddMyStockAdapter(AddMyStockActivity activity, Context context) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return activity.searchResults.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.searchResults.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever a row above is removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder rowViewHolder;
		// Only new rows are inflated and have their child views looked up; a recycled row reuses
		// the holder kept in its tag.
		if (convertView == null) {
			rowViewHolder = new RowViewHolder(activity);
			convertView = inflater.inflate(R.layout.stock_autocomplete_selected,
					null);
			rowViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.selected_stock_name);
			rowViewHolder.actionButton = (Button) convertView
					.findViewById(R.id.delete_selected_stock);
			rowViewHolder.codeView = (TextView) convertView
					.findViewById(R.id.selected_stock_code);
			convertView.setTag(rowViewHolder);
		} else {
			rowViewHolder = (RowViewHolder) convertView.getTag();
		}

		rowViewHolder.nameView.setText(activity.searchResults.get(position).name);
		rowViewHolder.codeView.setText(activity.searchResults.get(position).symbol);
		// The listener is replaced on every bind because a recycled row may now stand at a
		// different position.
		rowViewHolder.actionButton
				.setOnClickListener(new RemoveRowClickListener(this, position));

		return convertView;
	}

}
