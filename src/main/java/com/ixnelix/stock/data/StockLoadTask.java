/*
 * Loads one page of plate ranking rows for a PlateRankFragment and appends them to its items list.
 * onPreExecute sets page.loading and shows the footer, and doInBackground fetches into
 * page.plateResult. onPostExecute turns each PlateItem into a string map, numbers it with
 * page.rankCounter and notifies the adapter. page.loading stays true from onPreExecute until
 * onPostExecute finishes.
 */
package com.ixnelix.stock.data;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlato.i.PlateItem;
import com.zenlato.net.StockProtocol;
import com.zenlato.ui.AmountFormat;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StockLoadTask extends AsyncTask {
	final PlateRankFragment page;

	StockLoadTask(PlateRankFragment plateRankFragment) {
		super();
		this.page = plateRankFragment;
	}

	/**
	 * Fetches with the sort order page.orderTypes[page.orderIndex] and the current pageIndex,
	 * pageSize and category, so these must be set before execute.
	 */
	@Override
	protected final Object doInBackground(Object[] object) {
		// Runs on a background thread and leaves plateResult for onPostExecute. pageIndex is
		// advanced only when the fetch succeeds, so a failed page is asked for again next run.
		page.plateResult = StockProtocol.fetchDetailInfo(page.activity, page.bytes, new byte[]{0x30 ,0 ,0 ,0},
				page.orderTypes[page.orderIndex], page.pageIndex, page.pageSize, page.category);
		if (page.plateResult != null) page.pageIndex++;
        return null;
	}

	@Override
	protected final void onPostExecute(Object v) {
        if (page.plateResult == null) {
            ToastUtil.showShort(page.activity, "网络连接超时，请检查网络连接！");
        }
        else {
            List entries = page.plateResult.items;
            int rsSize = entries.size();
            // A short page marks the end of data, e.g. a pageSize of 20 with 7 rows returned calls
            // onLastPageLoaded; those 7 rows are still added below.
            if (rsSize < page.pageSize) {
                page.onLastPageLoaded();
            }
            if (rsSize > 0) {
                List items = new ArrayList();
                int i = 0;
                while (i < rsSize) {
                    PlateItem plateItem = (PlateItem) entries.get(i);
                    Map map = new HashMap();
                    String code = plateItem.symbol;
                    // Without a stock DB the remaining rows are left out; a row whose symbol is
                    // not 8 characters is skipped.
                    if (page.activity.stockDb == null) break;
                    if (code.length() != 8) { i++; continue; }
                    String name = page.activity.dbHelper.getStockInfo(code).getName();
                    // These keys are read by the row adapter, and changeRatio must stay a numeric
                    // string because IndustryPlateAdapter parses it as a double.
                    map.put("symbol", code);
                    map.put("stockName", name);
                    map.put("stockCode", code.substring(2));
                    map.put("changeRatio", plateItem.changeRatio);
                    map.put("upNum", "" + plateItem.upNum);
                    map.put("downNum", "" + plateItem.downNum);
                    map.put("nochangeNum", "" + plateItem.nochangeNum);
                    map.put("upRatio", plateItem.upRatio + "%");
                    map.put("avgPrice", plateItem.avgPrice);
                    map.put("volumn", AmountFormat.formatAmount(plateItem.volume));
                    map.put("turnover", AmountFormat.formatAmount((double) plateItem.turnover));
                    map.put("swing", plateItem.swing + "%");
                    map.put("changeHandRatio", plateItem.changeHandRatio + "%");
                    map.put("priceEarningRatio", plateItem.priceEarningRatio);
                    StringBuilder rankBuilder = new StringBuilder();
                    // rankCounter persists across pages and advances only for rows actually added,
                    // so after a first full page of 20 the next row is ranked 21.
                    page.rankCounter++;
                    map.put("rankIndex", rankBuilder.append(page.rankCounter).toString());
                    items.add(map);
                    i++;
                }
                // Skipped rows can leave items empty, in which case nothing is appended and the
                // adapter is not notified.
                if (!items.isEmpty()) {
                    page.items.addAll(items);
                    ((SimpleAdapter) page.adapter).notifyDataSetChanged();
                }
            }

        }
        // Reached after every load.
        page.footerView.setVisibility(View.INVISIBLE);
        page.loading = false;
        super.onPostExecute((Void) v);
	}

	@Override
	protected final void onPreExecute() {
        super.onPreExecute();
        page.loading = true;
        page.footerView.setVisibility(View.VISIBLE);
	}
}
