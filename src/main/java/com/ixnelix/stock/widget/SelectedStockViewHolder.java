/*
 * Caches the three child views of a selected-stock row, so getView can skip findViewById when it
 * reuses a row.
 */
package com.ixnelix.stock.widget;

import android.widget.Button;
import android.widget.TextView;

public final class SelectedStockViewHolder
{
    public TextView nameView;
    public Button deleteButton;
    public TextView codeView;
    final SettingQuotationWidgetActivity activity;

    public SelectedStockViewHolder(SettingQuotationWidgetActivity activity)
    {
        this.activity = activity;
    }
}
