/*
 * Loads one page of industry plates off the UI thread and appends it to the activity's list.
 * onPreExecute sets activity.loading and shows the footer; doInBackground fetches with the current
 * plate type, sort column, page offset, page size and sort order; onPostExecute turns each
 * PlateItem into a string map, advances the paging counters and refreshes the adapter.
 */
package com.ixnelix.stock;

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

final class IndustryPlateLoadTask extends AsyncTask {
	
    final IndustryPlateMainActivity activity;
    int pageIndex;

    private IndustryPlateLoadTask(IndustryPlateMainActivity aiindustryplatemainactivity) {
        activity = aiindustryplatemainactivity;
        pageIndex = 0;
    }

    IndustryPlateLoadTask(IndustryPlateMainActivity aiindustryplatemainactivity, byte byte0) {
        this(aiindustryplatemainactivity);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Runs on a worker thread; AsyncTask makes this write visible to onPostExecute, which
        // treats a null result as a failed load.
        activity.plateDataStore = StockProtocol.fetchDetailInfo(activity, activity.plateTypeCodes[activity.plateTypeIndex],
                new byte[]{0x30, 0, 0, 0}, activity.sortCodes[activity.sortColumn],activity.pageOffset, activity.pageSize, activity.sortOrder);
            return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	Void void1 = (Void)obj;

        if (activity.plateDataStore ==null)
            ToastUtil.showShort(activity, "");
        else {
            List<PlateItem> list = activity.plateDataStore.items;
            int i = list.size();
            // A short reply ends paging: with pageSize 20, a reply of 7 items shows the
            // no-more-data notice yet still appends those 7, while 0 items shows it and appends
            // nothing.
            if (i < activity.pageSize)
                IndustryPlateMainActivity.showNoMoreData(activity);
            if (i > 0) {
                // pageOffset grows by one per non-empty reply, so it counts pages fetched, not
                // rows.
                activity.pageOffset++;
                List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
                for (int j = 0; j < i; j++) {
                    PlateItem plateItem = list.get(j);
                    Map<String, String> map = new HashMap<String, String>();
                    String s = plateItem.symbol;
                    map.put("symbol", s);
                    map.put("stockName", "");
                    map.put("stockCode", s);
                    map.put("changeRatio", plateItem.changeRatio);
                    map.put("upNum", "" + plateItem.upNum);
                    map.put("downNum", "" + plateItem.downNum);
                    map.put("nochangeNum", "" + plateItem.nochangeNum);
                    map.put("upRatio", plateItem.upRatio + "%");
                    map.put("avgPrice", plateItem.avgPrice);
                    map.put("volumn", AmountFormat.formatAmount(plateItem.volume));
                    map.put("turnover", AmountFormat.formatAmount((double)plateItem.turnover));
                    map.put("swing", plateItem.swing + "%");
                    map.put("changeHandRatio", plateItem.changeHandRatio + "%");
                    map.put("priceEarningRatio", plateItem.priceEarningRatio);
                    // rankIndex is pre-incremented and carries across pages: starting from 0,
                    // three rows get 1, 2 and 3, leaving it at 3 for the next page.
                    map.put("rankIndex", "" + ++activity.rankIndex);
                    list1.add(map);
                }

                if (!list1.isEmpty()) {
                    activity.items.addAll(list1);
                    ((SimpleAdapter)activity.adapter).notifyDataSetChanged();
                }
            }
        }
        // Reached on failure too, so the footer always hides and loading clears, allowing the next
        // load to start.
        activity.footerView.setVisibility(View.INVISIBLE);
        activity.loading = false;
        super.onPostExecute(void1);
    }

	@Override
	protected final void onPreExecute() {
    	
        super.onPreExecute();
        activity.loading = true;
        activity.footerView.setVisibility(View.VISIBLE);
    }
}
