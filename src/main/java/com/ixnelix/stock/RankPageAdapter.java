/*
 * Builds rank list rows from the rank_page_row layout using SimpleAdapter's key-to-view binding.
 * It then colors three columns from color strings stored in each row's map in the activity's
 * rankItems.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.ui.ColorUtil;

import java.util.List;
import java.util.Map;

final class RankPageAdapter extends SimpleAdapter {

    final RankPageNewActivity activity;

    private String[] from;

    private List data;

    private int[] to;

    public RankPageAdapter(RankPageNewActivity activity, Context context,
            List<? extends Map<String, ?>> data, String[] from, int[] to) {
        super(context, data, R.layout.rank_page_row, from, to);
        this.activity = activity;
        this.from = from;
        this.data = data;
        this.to = to;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class binds the from keys to the to views; this override only adds coloring.
        View view = super.getView(position, convertView, parent);

        // Rows past the end of rankItems keep the layout's default colors.
        if (position < activity.rankItems.size()) {
            final TextView[] textViews = new TextView[activity.columnIds.length];
            for (int i = 0; i < activity.columnIds.length; i++) {
                textViews[i] = (TextView) view.findViewById(activity.columnIds[i]);
            }
            final Map item = (Map) activity.rankItems.get(position);
            // Columns 2 and 3 share zhangdieColor and column 4 uses rankValueColor, so columnIds
            // must list at least five ids.
            textViews[2].setTextColor(ColorUtil.parseColor((String) item
                    .get("zhangdieColor")));
            textViews[3].setTextColor(ColorUtil.parseColor((String) item
                    .get("zhangdieColor")));
            textViews[4].setTextColor(ColorUtil.parseColor((String) item
                    .get("rankValueColor")));
        }
        return view;
    }
}
