/*
 * Dialog button listener that keeps its activity but does nothing on click, so a press has only
 * the dialog's own default effect.
 */
package com.ixnelix.stock.widget;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    final SettingQuotationWidgetActivity activity;
    
    DismissClickListener(SettingQuotationWidgetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
