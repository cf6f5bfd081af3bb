/*
 * Refreshes quotes for the stock groups shown by MyStockPage. onPreExecute switches the page and
 * MineActivity widgets to their refreshing state. doInBackground fetches one quote batch for the
 * symbol string. onPostExecute rebuilds the owner's quoteMap and writes price fields into every
 * matching row map before notifying the adapter. Both onPostExecute and onCancelled restore the
 * progress widgets and clear the refreshing flag.
 */
package com.ixnelix.stock.data;

import android.os.AsyncTask;

import android.view.View;
import com.ixnelix.stock.MineActivity;
import com.zenlato.data.stock.quote.QuoteBatch;
import com.zenlato.data.stock.quote.QuoteSnapshot;
import com.zenlato.data.stock.quote.StockQuote;
import com.zenlato.net.StockProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class QuoteLoadTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Temporarily holds the owner's group lists so children can be cleared and refilled with the
     * same lists.
     */
    List items;
    final MyStockPage owner;
    QuoteBatch quoteBatch;
    private String symbols;

    public QuoteLoadTask(MyStockPage page, String symbols) {
        super();
        this.items = new ArrayList();
        this.quoteBatch = null;
        this.owner = page;
        this.symbols = symbols;
    }

    @Override
    protected final Void doInBackground(Void[] voidArr) {
        // The string must contain more than one character, because substring(1) drops the leading
        // character. For a string of length 0 or 1 the fetch is skipped and quoteBatch stays null,
        // so onPostExecute only restores the progress widgets.
        if (this.symbols.length() > 1) {
            this.quoteBatch = StockProtocol.fetchQuoteBatch(this.owner.activity, this.symbols.toString().substring(1), this.owner.symbolMap);
        }
        return null;
    }

    @Override
    protected final void onCancelled() {
        this.owner.setRefreshing(false);
        if (this.owner.activity instanceof MineActivity) {
            MineActivity mineActivity = (MineActivity) this.owner.activity;
            mineActivity.setProgressBarIndeterminateVisibility(false);
            mineActivity.progressBar.setVisibility(View.GONE);
            mineActivity.refreshIcon.setVisibility(View.VISIBLE);
            mineActivity.setProgressBarIndeterminateVisibility(false);
        }
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Void voidR) {
        // quoteBatch is null when the fetch was skipped or returned nothing; existing quotes and
        // rows are then left unchanged.
        if (this.quoteBatch != null) {
            List<StockQuote> quotes = this.quoteBatch.getQuotes();
            // Quotes are indexed by code so each row can be matched to its quote by its "symbol"
            // value.
            HashMap hashMap = new HashMap();
            for (int i = 0; i < quotes.size(); i++) {
                StockQuote stockQuote = quotes.get(i);
                hashMap.put(stockQuote.getCode(), stockQuote);
            }
            // quoteMap is replaced as a whole, so codes missing from this batch lose their
            // previous quote.
            this.owner.quoteMap.clear();
            this.owner.quoteMap.putAll(hashMap);
            // children holds one list of row maps per group, and the loop below walks every row of
            // every group.
            this.items.addAll(this.owner.children);
            for (int i2 = 0; i2 < this.items.size(); i2++) {
                List list = (List) this.items.get(i2);
                for (int i3 = 0; i3 < list.size(); i3++) {
                    Map map = (Map) list.get(i3);
                    StockQuote stockQuote2 = (StockQuote) hashMap.get((String) map.get("symbol"));
                    if (stockQuote2 != null) {
                        // Only the first field of each quote is read, so a quote with an empty
                        // field list would throw here.
                        QuoteSnapshot quoteSnapshot = (QuoteSnapshot) stockQuote2.getFields().get(0);
                        map.put("lastPrice", String.valueOf(quoteSnapshot.getBid()));
                        map.put("changeValue", String.valueOf(quoteSnapshot.getAsk()));
                        // All values are stored as strings; changeRatio gets a "%" appended, for
                        // example a ratio of 1.5 becomes "1.5%".
                        map.put("changeRatio", quoteSnapshot.getRatio() + "%");
                        // market is taken from the first two characters only for eight-character
                        // codes; for other codes the row keeps its earlier market.
                        if (stockQuote2.getCode() != null && stockQuote2.getCode().length() == 8) {
                            map.put("market", stockQuote2.getCode().substring(0, 2));
                        }
                    }
                }
            }
            // The row maps were updated in place. Clearing children and re-adding the lists from
            // items keeps the same group order before the adapter redraws.
            this.owner.children.clear();
            this.owner.children.addAll(this.items);
            ((StockGroupAdapter) this.owner.adapter).notifyDataSetChanged();
        }
        // This is the same widget reset as in onCancelled, and it runs whether or not a batch
        // arrived.
        if (this.owner.activity instanceof MineActivity) {
            MineActivity mineActivity = (MineActivity) this.owner.activity;
            mineActivity.setProgressBarIndeterminateVisibility(false);
            mineActivity.progressBar.setVisibility(View.GONE);
            mineActivity.refreshIcon.setVisibility(View.VISIBLE);
            mineActivity.setProgressBarIndeterminateVisibility(false);
        }
        this.owner.setRefreshing(false);
        super.onPostExecute(voidR);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The refreshing flag is set on the UI thread before the background fetch begins.
        this.owner.setRefreshing(true);
        if (this.owner.activity instanceof MineActivity) {
            MineActivity mineActivity = (MineActivity) this.owner.activity;
            mineActivity.refreshIcon.setVisibility(View.GONE);
            mineActivity.setProgressBarIndeterminateVisibility(true);
            mineActivity.progressBar.setIndeterminate(true);
            mineActivity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
