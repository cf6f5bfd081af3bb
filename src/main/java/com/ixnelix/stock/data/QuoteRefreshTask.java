/*
 * Refreshes quotes for every held symbol and recomputes the page's holding figures. onPreExecute
 * marks the page as loading and, on MineActivity, swaps the refresh icon for the progress bar.
 * doInBackground fetches quote records for a snapshot of owner.codes. onPostExecute writes price,
 * change, value and profit fields into each holdMap entry, adds them to the page totals, rebuilds
 * owner.items when the codes are unchanged and shows the summary. onPostExecute and onCancelled
 * both clear the loading state and hide the progress bar.
 */
package com.ixnelix.stock.data;

import android.os.AsyncTask;
import android.view.View;

import com.ixnelix.stock.MineActivity;
import com.zenlato.i.ConfigRecord;
import com.zenlato.net.StockProtocol;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ToastUtil;
import com.zenlato.ui.TrendColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class QuoteRefreshTask extends AsyncTask {
    MyHoldListPage owner;
    private String symbols;

    public QuoteRefreshTask(MyHoldListPage p, String symbols) {
        super();
        this.owner = p;
        this.symbols = symbols;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Fetches for a snapshot of the current codes, which onPostExecute compares against;
        // with no codes, returns an empty list.
        String current = owner.codes.toString();
        // The symbols value passed to the constructor is discarded here and replaced by this
        // snapshot.
        symbols = current;
        if (current.length() > 1)
            return StockProtocol.fetchRawQuoteRecords(owner.activity, current.substring(1));
        else
            return new ArrayList<ConfigRecord>();
    }

    @Override
    protected void onCancelled() {
        owner.setLoading(false);
        if(owner.activity instanceof MineActivity) {
            MineActivity ma = (MineActivity)owner.activity;
            ma.setProgressBarIndeterminateVisibility(false);
            ma.progressBar.setVisibility(View.GONE);
            ma.refreshIcon.setVisibility(View.VISIBLE);
            ma.setProgressBarIndeterminateVisibility(false);
        }
        super.onCancelled();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        List<ConfigRecord> list = (List<ConfigRecord>) result;
        // A null result counts as a failed fetch: a toast is shown, and the holdings, totals and
        // list stay as they were.
        if (list == null) {
            ToastUtil.showLong(owner.activity, "网络连接异常，请检查网络连接！");
        } else {
            if (list != null) {
                double total = 0.0, gain = 0.0;
                // Totals are reset before the loop so each refresh sums from zero instead of
                // adding to the previous run.
                MyHoldListPage.resetSummary(owner);
                for (int i = 0; i < list.size(); i++) {
                    ConfigRecord rw = list.get(i);
                    String c = rw.getTitle();
                    Map hold = (Map) owner.holdMap.get(c);
                    String latestPrice = rw.getUnit();
                    // total first holds the latest price, falling back to the weight field when
                    // the price parses as zero; it is then reused to hold the cost.
                    total = Double.parseDouble(latestPrice);
                    if (total == 0)
                        total = Double.parseDouble(rw.getWeight());
                    int holdNum = Integer.parseInt((String) hold.get("holdNumber"));
                    double a = Double.parseDouble((String) hold.get("buyPrice"));
                    // 当前总价值
                    double currentValue = total * holdNum;
                    owner.marketValue += currentValue;
                    // 总成本
                    total = a * holdNum;
                    // 浮动盈亏
                    gain = currentValue - total;
                    owner.floatProfit += gain;
                    owner.totalCost += total;
                    // 盈亏比例
                    String percentage = Formats.twoDecimalFormat.format(((float) gain / total) * 100) + "%";
                    hold.put("zhangdiee", rw.getOrbit());
                    hold.put("zhangdiefu", rw.getPort() + "%");
                    hold.put("latestPrice", latestPrice);
                    hold.put("currentMarketValue", Formats.twoDecimalFormat.format(currentValue));
                    hold.put("floatProfitAndLoss", Formats.twoDecimalFormat.format(gain));
                    hold.put("profitAndLossRatio", percentage);
                    hold.put("profitAndLossColor", TrendColor.colorForChange(gain));
                    hold.put("zhangdiefuColor", rw.getHandle().getChangePercentColor());
                }
            }
            List<Map<String,?>> tempList = new ArrayList<Map<String,?>>();
            // The list is rebuilt only while owner.codes still matches the snapshot; if codes
            // changed during the fetch the list is left alone, but the summary is still shown.
            if (owner.codes.toString().equals(symbols)) {
                // An empty holdMap, or codes holding only the separator, leaves tempList empty, so
                // the list is cleared.
                if (!owner.holdMap.isEmpty() && owner.codes.length() > 1) {
                    String codesStr = owner.codes.toString().substring(1);
                    String[] items = codesStr.split(",");
                    for (int i = 0; i < items.length; i++) {
                        Map m = new HashMap<String, Object>();
                        // Each row is a shallow copy of its holding map, so later puts into
                        // holdMap entries don't reach the list until the next rebuild.
                        m.putAll((Map) owner.holdMap.get(items[i]));
                        tempList.add(m);
                    }
                }
                owner.items.clear();
                owner.items.addAll(tempList);
                owner.adapter.notifyDataSetChanged();
            }
            MyHoldListPage.showSummary(owner);
        }
        // This runs after both success and failure, so the loading state is cleared either way.
        owner.setLoading(false);
        if(owner.activity instanceof MineActivity) {
            MineActivity ma = (MineActivity)owner.activity;
            ma.setProgressBarIndeterminateVisibility(false);
            ma.progressBar.setVisibility(View.GONE);
            ma.refreshIcon.setVisibility(View.VISIBLE);
            ma.setProgressBarIndeterminateVisibility(false);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.setLoading(true);
        if(owner.activity instanceof MineActivity) {
            MineActivity ma = (MineActivity)owner.activity;
            ma.refreshIcon.setVisibility(View.GONE);
            ma.setProgressBarIndeterminateVisibility(true);
            ma.progressBar.setIndeterminate(true);
            ma.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
