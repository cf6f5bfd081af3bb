/*
 * Runnable that fetches fresh quotes for a symbol list off the UI thread and hands them to the
 * service's UI handler in a Message bundle. When titles match at the same index, a fresh record
 * keeps the old record's summary and region, and each record is stored under its title. If the
 * fetch returns null or empty, the previous quotes are sent instead and isNetError is set. The
 * bundle also carries the symbol string and the RemoteViews to fill.
 */
package com.ixnelix.stock.widget;

import android.os.Bundle;
import android.os.Message;
import android.widget.RemoteViews;

import com.zenlato.i.SummaryRecord;

import java.util.List;
import java.util.Map;

final class QuoteUpdateTask implements Runnable
{
    final String symbols;
    final Map symbolMap;
    final StringBuffer symbolBuffer;
    final List oldQuotes;
    final RemoteViews remoteViews;

    QuoteUpdateTask(String symbols, Map symbolMap, StringBuffer symbolBuffer, List oldQuotes, RemoteViews remoteViews)
    {
        this.symbols = symbols;
        this.symbolMap = symbolMap;
        this.symbolBuffer = symbolBuffer;
        this.oldQuotes = oldQuotes;
        this.remoteViews = remoteViews;
    }

    @Override
    public void run()
    {
        // Blocking load; a null or empty result selects the fallback branch below.
        List qts = UpdateQtWidgetService.loadQuotes(UpdateQtWidgetService.appContext, symbols, symbolMap);
        Message msg = new Message();
        Bundle extras = new Bundle();
        extras.putString("symbols", symbolBuffer.toString());
        if (qts != null && !qts.isEmpty())
        {
            int existNum = qts.size();
            for (int i = 0; i < existNum; i++)
            {
                SummaryRecord qt = (SummaryRecord) qts.get(i);
                SummaryRecord oldqt = (SummaryRecord) oldQuotes.get(i);
                // Records are paired by index, not searched by title.
                if (oldqt.getTitle().equals(qt.getTitle()))
                {
                    qt.setSummary(oldqt.getSummary());
                    qt.setRegion(oldqt.getRegion());
                }
                extras.putSerializable(qt.getTitle(), qt);
            }
            extras.putBoolean("isNetError", false);
        }
        else
        {
            int existNum = oldQuotes.size();
            for (int i = 0; i < existNum; i++)
            {
                SummaryRecord qt = (SummaryRecord) oldQuotes.get(i);
                extras.putSerializable(qt.getTitle(), qt);
            }
            extras.putBoolean("isNetError", true);
        }
        extras.putParcelable("remoteViews", remoteViews);
        msg.setData(extras);
        UpdateQtWidgetService.uiHandler.sendMessage(msg);
    }
}
