/*
 * Lists the sort screen's stock names, one row2 layout per entry, with each label taken from the
 * activity's names list.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class SortStockAdapter extends ArrayAdapter<String> {
	final SortStockActivity owner;
	SortStockAdapter(final SortStockActivity activity){
		super(activity, R.layout.row2, activity.names);
		owner = activity;
	}
	
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row is reused when the list passes one. Otherwise row2 is inflated without
        // being attached, because the list view adds it itself.
        if (convertView == null) {
            convertView = owner.getLayoutInflater().inflate(R.layout.row2, parent, false);
        }
        final TextView labelView = (TextView) convertView.findViewById(R.id.label);
        labelView.setText(owner.names.get(position));
        return convertView;
    }
}
