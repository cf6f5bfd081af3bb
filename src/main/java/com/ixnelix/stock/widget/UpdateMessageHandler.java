/*
 * Runs on its Looper's thread, unpacks a quote bundle into an ordered list of records and redraws
 * the widget through the service. A network-error bundle marks data as loaded, cancels the
 * auto-refresh alarm and fills only the quote views; any other bundle fills the whole widget.
 */
package com.ixnelix.stock.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.zenlato.i.SummaryRecord;

import java.util.ArrayList;
import java.util.List;

final class UpdateMessageHandler extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Bundle extras = msg.getData();
        
        boolean isNetError = extras.getBoolean("isNetError");
        
        RemoteViews rv = (RemoteViews) extras.getParcelable("remoteViews");
        String symbols = extras.getString("symbols");
        // A null string or a single character means there are no symbols, so nothing is drawn.
        if (symbols == null || symbols.length() <=1)
        {
            return;
        }
        // skip the leading character
        symbols = symbols.substring(1);
        // Example: ",AAA,BBB" becomes ["AAA","BBB"], and each name fetches the record stored under
        // it, or null if none is.
        String[] symbolArr = symbols.split(",");
        List qts = new ArrayList();
        for (int i = 0; i < symbolArr.length; i++)
        {
            qts.add((SummaryRecord) extras.getSerializable(symbolArr[i]));
        }
        
        if (isNetError)
        {
            UpdateQtWidgetService.markDataLoaded();
            UpdateQtWidgetService.cancelUpdateAlarmIfAutoRefresh(UpdateQtWidgetService.appContext);
            UpdateQtWidgetService.fillQuoteViews(rv, qts, UpdateQtWidgetService.appContext);
            return;
        }
        else
        {
            UpdateQtWidgetService.fillWidgetViews(rv, qts, UpdateQtWidgetService.appContext);
        }
    }
}
