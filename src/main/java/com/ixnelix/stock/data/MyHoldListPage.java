/*
 * Shows the user's holdings. loadHoldings reads the "user_hold" preference, looks each symbol up
 * in the activity's database, fills items for MyHoldAdapter and starts a QuoteRefreshTask with the
 * joined codes. The static resetSummary and showSummary helpers zero and display the totalCost,
 * marketValue and floatProfit fields, which other classes in the package can set. The loading flag
 * has synchronized accessors, and loadQuotes starts no task while it is set. load and stop rebuild
 * the rows, finish only refreshes quotes, and removeHold edits the stored string and rebuilds from
 * it.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.zenlato.model.StockInfo;
import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.TrendColor;
import com.zenlato.ui.Formats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHoldListPage extends BaseDataPage {

    /**
     * Paired by position with keys: stockCode to stock_code, stockName to stock_name, and the
     * remaining eight keys to tv1 through tv8.
     */
    private static int[] columnIds = new int[]{R.id.stock_code, R.id.stock_name,
            R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4,
            R.id.tv5, R.id.tv6, R.id.tv7,R.id.tv8};
    /**
     * The four header summary views, in the order showSummary fills them: market value, total
     * cost, float profit and profit ratio.
     */
    private static final int[] holdIds = new int[]{R.id.tv1,
            R.id.tv2, R.id.tv3, R.id.tv4};
    private ListView listView;
    SimpleAdapter adapter;
    private View footerView;
    private View headerView;
    private TextView addHoldView;
    private String[] keys = new String[]{"stockCode", "stockName",
            "zhangdiee", "zhangdiefu", "buyPrice", "latestPrice",
            "holdNumber", "currentMarketValue", "floatProfitAndLoss",
            "profitAndLossRatio"};
    /**
     * holdMap maps each symbol to its row map; items holds copies of those maps in stored order
     * and is the list the adapter was built with.
     */
    Map holdMap = new HashMap();
    List items = new ArrayList();
    private List pendingItems = new ArrayList();
    /**
     * Each entry is appended with a leading comma, so two holdings give ",A,B" and readers drop
     * the first character. Only reset replaces these buffers.
     */
    StringBuffer codes = new StringBuffer();
    StringBuffer names = new StringBuffer();
    StringBuffer types = new StringBuffer();
    TextView[] summaryViews = new TextView[holdIds.length];
    double totalCost;
    double marketValue;
    double floatProfit;
    /**
     * Read and written only through the synchronized isLoading and setLoading, so changes made on
     * one thread are seen on another.
     */
    private boolean loading = false;
    /**
     * Text cut out of the stored holdings by removeHold; nothing in this class assigns it.
     */
    String removedCode;

    synchronized void setLoading(boolean newLoading) {
        loading = newLoading;
    }

    /**
     * substring(1) drops the first character of the stored string; records split on "|" and fields
     * on "_" as symbol, buyPrice, holdNumber. For example "|600000_10.5_200" yields symbol 600000,
     * buyPrice 10.5 and holdNumber 200. Records with fewer than three fields are skipped.
     */
    private void loadHoldings() {
        String user_hold = activity.getSharedPreferences("USER_HOLD", Context.MODE_PRIVATE)
                .getString("user_hold", null);
        // An absent or empty preference shows the footer, with its add button, in place of the
        // header.
        if (null != user_hold && user_hold.length() > 0) {
            headerView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.INVISIBLE);
            String holdStr = user_hold.substring(1);
            String[] vs = holdStr.split("\\|");
            for (int i = 0; i < vs.length; i++) {
                String[] uv = vs[i].split("_");
                if (uv.length < 3) {
                    continue;
                }
                Map map = new HashMap();
                map.put("symbol", uv[0]);
                map.put("buyPrice", uv[1]);
                map.put("holdNumber", uv[2]);
                // Only records looked up through dbHelper reach holdMap and the code buffers;
                // without a dbHelper no row is produced.
                if (null != activity.dbHelper) {
                    StockInfo stock = activity.dbHelper
                            .getStockInfo(uv[0]);
                    map.put("stockName", stock.getName());
                    map.put("stockCode", stock.getCode());
                    map.put("stockType", stock.getType());
                    codes.append(",").append(uv[0]);
                    names.append(",").append(stock.getName());
                    types.append(",").append(stock.getType());
                    holdMap.put(uv[0], map);
                }
            }
            // Rows are rebuilt from codes, which keeps stored order; a symbol stored twice gives
            // two rows, both copies of the last record kept in holdMap.
            List newItems = new ArrayList();
            if (codes.length() > 1) {
                String[] current = codes.toString().substring(1).split(",");
                for (int i = 0; i < current.length; i++) {
                    Map map = new HashMap();
                    map.putAll((Map) holdMap.get(current[i]));
                    newItems.add(map);
                }
            }
            // The list is refilled in place because the adapter holds this same List object.
            items.clear();
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            // Quotes are requested only after the rows exist.
            loadQuotes();
        } else {
            headerView.setVisibility(View.INVISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No task starts while one is marked loading, nor when codes holds no entry (length 1 or
     * less).
     */
    private void loadQuotes() {
        if (!isLoading()) {
            if (null != codes && codes.length() > 1) {
                QuoteRefreshTask task = new QuoteRefreshTask(this, codes.toString());
                task.execute();
            }
        }
    }


    private synchronized boolean isLoading() {
        return loading;
    }

    /**
     * Zeroes the three totals so a fresh pass can sum them again.
     */
    static void resetSummary(MyHoldListPage page) {
        page.totalCost = 0.0;
        page.floatProfit = 0.0;
        page.marketValue = 0.0;
    }

    // Fills the header summary: values, profit ratio and their up/down colors
    static void showSummary(MyHoldListPage page) {
        // The ratio is floatProfit / totalCost × 100, as for each row, e.g. profit 50 on cost 1000
        // gives 5%. With zero profit it shows "0.00%" and skips the division.
        String ratio = page.floatProfit != 0.0
                ? Formats.twoDecimalFormat.format(page.floatProfit / page.totalCost * 100.0) + "%"
                : "0.00%";
        page.summaryViews[0].setText(Formats.twoDecimalFormat.format(page.marketValue));
        page.summaryViews[1].setText(Formats.twoDecimalFormat.format(page.totalCost));
        // Total cost is colored by comparing it with market value; profit and ratio share one
        // color derived from floatProfit.
        page.summaryViews[1].setTextColor(ColorUtil.parseColor(TrendColor.colorForCompare(page.totalCost, page.marketValue)));
        int color = ColorUtil.parseColor(TrendColor.colorForChange(page.floatProfit));
        page.summaryViews[2].setText(Formats.twoDecimalFormat.format(page.floatProfit));
        page.summaryViews[3].setText(ratio);
        page.summaryViews[2].setTextColor(color);
        page.summaryViews[3].setTextColor(color);
    }

    @Override
    public void init() {
        // Header and footer are added before setAdapter, which older ListView versions require;
        // the header counts as position 0 in item clicks and is not selectable.
        LayoutInflater inflater = activity.getLayoutInflater();
        headerView = inflater
                .inflate(R.layout.myhold_header, null);
        for (int i = 0; i < holdIds.length; i++) {
            TextView tv = (TextView) headerView
                    .findViewById(holdIds[i]);
            summaryViews[i] = tv;
        }
        addHoldView = (TextView) headerView
                .findViewById(R.id.add_hold);
        addHoldView.setOnClickListener(new AddHoldClickListener(this));
        footerView = inflater
                .inflate(R.layout.myhold_footer, null);
        Button btnAdd = (Button) footerView
                .findViewById(R.id.btn_action);
        btnAdd.setOnClickListener(new AddHoldNoAnimClickListener(this));
        adapter = new MyHoldAdapter(
                this, activity, items, keys,
                columnIds);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HoldItemClickListener(
                this));
        super.init();
    }

    public void handleResult(Map map, int i) {
        super.handleResult(map, i);
    }

    /**
     * Clears the rows and replaces the code buffers so the next loadHoldings starts empty; the
     * summary totals are left unchanged.
     */
    public void reset() {
        holdMap.clear();
        items.clear();
        pendingItems.clear();
        adapter.notifyDataSetChanged();
        codes = new StringBuffer();
        names = new StringBuffer();
        types = new StringBuffer();
    }

    @Override
    public void stop() {
        // Rebuilds rows from the stored preference, which also requests quotes, before the base
        // stop runs.
        loadHoldings();
        super.stop();
    }

    public void load() {
        super.load();
        loadHoldings();
    }

    @Override
    public void finish() {
        // Keeps the rows and only requests fresh quotes.
        loadQuotes();
        super.finish();
    }

    /**
     * Removes every occurrence of removedCode from the stored string and commits it synchronously;
     * e.g. "|A_1_2|B_3_4" with removedCode "|A_1_2" becomes "|B_3_4". reset runs before load so
     * the buffers are empty when loadHoldings appends to them.
     */
    public void removeHold() {
        SharedPreferences sp = activity
                .getSharedPreferences("USER_HOLD", Context.MODE_PRIVATE);
        String user_hold = sp.getString("user_hold", null);
        user_hold = user_hold.replace(removedCode, "");
        sp.edit().putString("user_hold", user_hold).commit();
        reset();
        load();
    }

}
