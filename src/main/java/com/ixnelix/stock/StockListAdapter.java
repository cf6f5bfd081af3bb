/*
 * Adapter for the stock manager list. All state lives in MyStockManagerActivity: items,
 * checkedMap, isGroupRow and selectedPositions, each indexed by list position. Rows use one of two
 * layouts. Every bind attaches fresh listeners carrying the row's position, so checkbox taps and
 * sort taps act on the shared state of the current row.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

final class StockListAdapter extends BaseAdapter {
	final MyStockManagerActivity activity;
	private LayoutInflater inflater;

	public StockListAdapter(MyStockManagerActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return activity.items.size();
	}

	public final Object getItem(final int position) {
		return activity.items.get(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions in selectedPositions get type 0, with a clickable code area that opens
		// sorting. All others get type 1, which shows groupId as text.
		return activity.selectedPositions.contains(position) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct types above, because ListView keeps a separate
		// recycling pool for each type.
		return 2;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		final int type = getItemViewType(position);
		StockRowHolder holder;
		// A recycled convertView always comes from the same type's pool, so the holder fields set
		// for that type are present.
		if (convertView == null) {
			holder = new StockRowHolder(activity);
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.my_stock_manager2, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
				holder.codeContainer = convertView
						.findViewById(R.id.sm_stock_code);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.my_stock_manager3, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
				holder.codeView = (TextView) convertView
						.findViewById(R.id.sm_stock_code);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (StockRowHolder) convertView.getTag();
		}
		holder.checkBox.setText(activity.items.get(position).name);
		// checkedMap values unbox to boolean here. A position with no entry gives null and throws,
		// so every position needs one.
		holder.checkBox.setChecked(activity.checkedMap.get(position));
		switch (type) {
		case 0:
			holder.codeContainer.setOnClickListener(new SortClickListener(this,
					position));
			break;
		case 1:
			holder.codeView.setText(activity.items.get(position).groupId);
		}
		// Group rows propagate their check state downward, while stock rows clear their group when
		// unchecked. Both listeners capture this bind's position.
		if (activity.isGroupRow.get(position))
			holder.checkBox
					.setOnClickListener(new CheckSelectListener(this, position));
		else
			holder.checkBox
					.setOnClickListener(new CheckDeselectListener(this,
							position));
		return convertView;
	}
}
