package com.ixnelix.stock.widget;

import android.os.Bundle;
import android.os.Message;
import android.widget.RemoteViews;

import com.zenlato.model.StockQuote;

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
        List qts = UpdateQtWidgetService.loadQuotes(UpdateQtWidgetService.appContext, symbols, symbolMap);
        Message msg = new Message();
        Bundle extras = new Bundle();
        extras.putString("symbols", symbolBuffer.toString());
        if (qts != null && !qts.isEmpty())
        {
            int existNum = qts.size();
            for (int i = 0; i < existNum; i++)
            {
                StockQuote qt = (StockQuote) qts.get(i);
                StockQuote oldqt = (StockQuote) oldQuotes.get(i);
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
                StockQuote qt = (StockQuote) oldQuotes.get(i);
                extras.putSerializable(qt.getTitle(), qt);
            }
            extras.putBoolean("isNetError", true);
        }
        extras.putParcelable("remoteViews", remoteViews);
        msg.setData(extras);
        UpdateQtWidgetService.uiHandler.sendMessage(msg);
    }
}
