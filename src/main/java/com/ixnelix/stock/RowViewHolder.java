/*
 * Groups a row's action button and its name and code text views with the owning activity.
 */
package com.ixnelix.stock;

import android.widget.Button;
import android.widget.TextView;

public final class RowViewHolder {
	final AddMyStockActivity activity;

	public RowViewHolder(AddMyStockActivity act) {
		this.activity = act;
	}

	public Button actionButton;
	public TextView nameView;
	public TextView codeView;
}
