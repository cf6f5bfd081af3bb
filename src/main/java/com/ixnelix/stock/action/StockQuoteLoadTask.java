package com.ixnelix.stock.action;

import android.os.AsyncTask;

import com.zenlato.i.ConfigRecord;
import com.zenlato.net.StockProtocol;

import java.util.List;

/**
 * Loads the quote of the alert dialog's stock and shows its latest price and change.
 */
final class StockQuoteLoadTask extends AsyncTask {
    final PriceAlertDialog dialog;

    StockQuoteLoadTask(PriceAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return StockProtocol.fetchRawQuoteRecords(dialog.activity, dialog.stockSymbol);
    }

    @Override
    protected void onPostExecute(Object result) {
        List records = (List) result;
        if (records == null || records.isEmpty() || dialog.latestPriceView == null) {
            return;
        }
        dialog.stockQuote = (ConfigRecord) records.get(0);
        dialog.latestPriceView.setText(dialog.stockQuote.getUnit());
        dialog.changeAmountView.setText(dialog.stockQuote.getOrbit());
        dialog.changePercentView.setText(dialog.stockQuote.getPort() + "%");
    }
}
