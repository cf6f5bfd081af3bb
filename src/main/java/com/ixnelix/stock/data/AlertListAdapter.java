/*
 * Renders alert rows from the price_alert_list_row layout through SimpleAdapter, then wires each
 * row's remove icon to a RemoveAlarmClickListener that carries that row's position.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ixnelix.stock.R;

import java.util.List;

final class AlertListAdapter extends SimpleAdapter {

	final AlertListFragment fragment;
	private String keys[];
	private List items;
	private int ids[];

	public AlertListAdapter(AlertListFragment alertlistfragment, Context context, List list,
			String as[], int ai[]) {
		super(context, list, R.layout.price_alert_list_row, as, ai);
		fragment = alertlistfragment;
		keys = as;
		items = list;
		ids = ai;
	}

	public View getView(int index, View view, ViewGroup viewgroup) {
		View view1 = super.getView(index, view, viewgroup);
		// The click handler is set again on every call because SimpleAdapter may hand back a
		// recycled row view that belonged to another position; only rows that map to an alert get
		// one.
		if (index < fragment.alerts.size()) {
			ImageView imageview = (ImageView) view1
					.findViewById(R.id.remove_alarm);
			imageview.setOnClickListener(new RemoveAlarmClickListener(
					this, index));
		}
		return view1;
	}
}
