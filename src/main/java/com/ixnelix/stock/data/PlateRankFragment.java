/*
 * Shows a paged, sortable list of plates. init builds the list with a loading footer and wires one
 * SortHeaderClickListener per header. That listener changes sortColumn and sortAscending, clears
 * items and calls load. Scrolling to the bottom also calls load, but only while neither exhausted
 * nor loading is set. load starts a StockLoadTask. loadOffset, pageIndex, exhausted and loading
 * hold the paging state, and reset zeroes all four. Row taps go to PlateItemClickListener.
 */
package com.ixnelix.stock.data;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixnelix.stock.R;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.zenlato.i.PageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlateRankFragment extends BaseDataPage implements AbsListView.OnScrollListener {
    ListAdapter adapter;
    /**
     * columnKeys and columnIds are parallel: the value under the i-th key of a row map fills the
     * view with the i-th id. Both arrays must keep the same length and order. Some keys repeat so
     * they can also fill the second name, code and rank views.
     */
    private String[] columnKeys = {"rankIndex", "stockName", "stockCode", "changeRatio", "upNum", "downNum", "nochangeNum", "upRatio", "avgPrice", "volumn", "turnover", "swing", "changeHandRatio", "priceEarningRatio", "stockName", "stockCode", "rankIndex", "stockName", "stockCode", "stockName", "stockCode"};
    private int[] columnIds = {R.id.rank_index, R.id.stock_name, R.id.stock_code, R.id.change_ratio, R.id.up_num, R.id.down_num, R.id.nochange_num, R.id.up_ratio, R.id.avg_price, R.id.volumn, R.id.turnover, R.id.swing, R.id.change_hand_ratio, R.id.price_earning_ratio, R.id.stock_name2, R.id.stock_code2, R.id.rank_index2, R.id.rank_under_name1, R.id.rank_under_code1, R.id.rank_under_name2, R.id.rank_under_code2};
    List items = new ArrayList();
    private byte[][] plateTypes = {new byte[]{97, 108}, new byte[]{104, 121}, new byte[]{103, 110}, new byte[]{100, 121}};
    /**
     * Holds one four-byte entry per header column, in the same order as titleIds; both arrays have
     * 13 entries.
     */
    byte[][] sortFields = {new byte[]{115, 109, 98, 0}, new byte[]{112, 99, 114, 0}, new byte[]{117, 112, 0, 0}, new byte[]{100, 111, 119, 110}, new byte[]{110, 111, 99, 104}, new byte[]{117, 112, 114, 0}, new byte[]{112, 114, 99, 0}, new byte[]{118, 108, 0, 0}, new byte[]{116, 111, 0, 0}, new byte[]{115, 119, 0, 0}, new byte[]{99, 104, 114, 0}, new byte[]{112, 101, 114, 0}, new byte[]{115, 109, 98, 0}};
    /**
     * titleIds, titleTextIds and titleImageIds are parallel, and the index is the sort column
     * number. Index 0 and the last index are both plate-name headers, and the sorting code treats
     * them as a pair.
     */
    private int[] titleIds = {R.id.title_plate_name, R.id.title_change_ratio, R.id.title_up_num, R.id.title_down_num, R.id.title_nochange_num, R.id.title_up_ratio, R.id.title_avg_price, R.id.title_volumn, R.id.title_turnover, R.id.title_swing, R.id.title_change_hand_ratio, R.id.title_price_earning, R.id.title_plate_name2};
    int[] titleTextIds = {R.id.title_plate_name_tv, R.id.title_change_ratio_tv, R.id.title_up_num_tv, R.id.title_down_num_tv, R.id.title_nochange_num_tv, R.id.title_up_ratio_tv, R.id.title_avg_price_tv, R.id.title_volumn_tv, R.id.title_turnover_tv, R.id.title_swing_tv, R.id.title_change_hand_ratio_tv, R.id.title_price_earning_tv, R.id.title_plate_name2_tv};
    private int[] titleImageIds = {R.id.title_plate_name_iv, R.id.title_change_ratio_iv, R.id.title_up_num_iv, R.id.title_down_num_iv, R.id.title_nochange_num_iv, R.id.title_up_ratio_iv, R.id.title_avg_price_iv, R.id.title_volumn_iv, R.id.title_turnover_iv, R.id.title_swing_iv, R.id.title_change_hand_ratio_iv, R.id.title_price_earning_iv, R.id.title_plate_name2_iv};
    /**
     * These arrays are sized from titleIds, so index i refers to the same header in every title
     * array.
     */
    View[] titleViews = new View[this.titleIds.length];
    ImageView[] titleArrows = new ImageView[this.titleIds.length];
    /**
     * Sorting starts on column 1, the change-ratio header, in descending order.
     */
    int sortColumn = 1;
    boolean sortAscending = false;
    /**
     * updateArrow sets this to either 85 or 68, whichever matches the arrow it draws.
     */
    byte sortOrderChar = 85;
    private ListView listView;
    View footerView;

    PageLoader loader;

    int pageIndex = 0;

    // The name columns at both ends show the arrow the other way round from the value columns.
    final void updateArrow(boolean rank, ImageView arrow, int position) {
        // Example: at startup, column 1 with rank false shows rank_down and sets 68. Column 0 with
        // rank false shows rank_up and sets 85.
        if (position == 0 || position == this.titleViews.length - 1) {
            if (rank) {
                arrow.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.rank_down));
                this.sortOrderChar = 68;
                return;
            }
            arrow.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.rank_up));
            this.sortOrderChar = 85;
        } else if (!rank) {
            arrow.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.rank_down));
            this.sortOrderChar = 68;
        } else {
            arrow.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.rank_up));
            this.sortOrderChar = 85;
        }
    }

    @Override
    public final void init() {
        // Inflated with no parent because the ListView takes it as a footer.
        this.footerView = this.activity.getLayoutInflater().inflate(R.layout.footer_loading, null);
        this.adapter = new IndustryPlateAdapter(this, this.activity, this.items, this.columnKeys, this.columnIds);
        this.listView = (ListView) this.view.findViewById(android.R.id.list);
        // The footer is added before setAdapter, because older Android ListView versions reject
        // footers added afterwards. The footer also counts in totalItemCount in onScroll.
        this.listView.addFooterView(this.footerView, null, true);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this);
        this.listView.setFocusableInTouchMode(false);
        this.listView.setOnItemClickListener(new PlateItemClickListener(this));
        for (int i = 0; i < this.titleIds.length; i++) {
            // Headers are looked up on the activity rather than on this.view, so they must be in
            // the activity's layout.
            this.titleViews[i] = this.activity.findViewById(this.titleIds[i]);
            this.titleArrows[i] = (ImageView) this.activity.findViewById(this.titleImageIds[i]);
            this.titleViews[i].setOnClickListener(new SortHeaderClickListener(this, i));
        }
        // Highlights the initial sort column and draws its arrow to match sortAscending.
        this.titleViews[this.sortColumn].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.background_record_header));
        this.titleArrows[this.sortColumn].setVisibility(View.VISIBLE);
        updateArrow(this.sortAscending, this.titleArrows[this.sortColumn], this.sortColumn);
    }

    @Override
    public final void handleResult(Map map, int type) {
    }

    @Override
    public final void reset() {
        // Clears the rows and returns every paging field to its starting value, so the next load
        // begins from the first page.
        this.items.clear();
        ((SimpleAdapter) this.adapter).notifyDataSetChanged();
        this.loadOffset = 0;
        this.exhausted = false;
        this.loading = false;
        this.pageIndex = 0;
    }

    @Override
    public final void load() {
        // Each call starts a new task. onScroll checks loading before calling this, but
        // SortHeaderClickListener calls it directly.
        new StockLoadTask(this, (byte) 0).execute(new Void[0]);
    }

    int loadOffset = 0;
    int pageSize = 40;
    boolean exhausted = false;
    boolean loading = false;

    private String[] pendingKeys = new String[0];

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 40 rows plus the footer gives totalItemCount 41. With firstVisibleItem 30 and
        // 11 items visible, 30 + 11 >= 41, so the last position is on screen.
        boolean visibleLast = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (!this.exhausted && visibleLast && totalItemCount > 0 && !this.loading) {
            load();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
