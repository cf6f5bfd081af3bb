/*
 * Adapter for finder results that reuses the bull_man_row layout. SimpleAdapter binds each row
 * from the data maps using the from keys and to ids, and getView then hides the index, focus and
 * trace views of the shared row.
 */
package com.ixnelix.stock.sm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;

import java.util.List;

final class FinderResultAdapter extends SimpleAdapter {
	final FinderActivity activity;
	private String[] fromKeys;
	private int[] toViewIds;
	private List data;

	public FinderResultAdapter(FinderActivity activity, Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.bull_man_row, from, to);
		this.activity = activity;
		this.fromKeys = from;
		this.data = data;
		this.toViewIds = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView binds or recycles the row first. The views are hidden after that on every
		// call, so recycled rows are hidden too.
		View v = super.getView(position, convertView, parent);
		((TextView)v.findViewById(R.id.index)).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.focus).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.trace).setVisibility(View.INVISIBLE);
		return v;
	}
}
