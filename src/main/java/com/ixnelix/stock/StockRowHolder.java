/*
 * Caches the views of one stock manager row in the row's tag. codeContainer is set for type 0
 * rows, codeView for type 1, and checkBox for both.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public final class StockRowHolder {

	final MyStockManagerActivity activity;

	public View codeContainer;
	public TextView codeView;
	public CheckBox checkBox;

	public StockRowHolder(MyStockManagerActivity activity) {
		this.activity = activity;
	}
}
