/*
 * Holds one chosen stock's display name and code, as shown by the selected-stock list adapter.
 */
package com.ixnelix.stock.widget;

final class SelectedStock
{
    final SettingQuotationWidgetActivity activity;
    public String name;
    public String code;
    
    public SelectedStock(SettingQuotationWidgetActivity activity, String name, String code)
    {
        this.activity = activity;
        this.name = name;
        this.code = code;
    }
}
