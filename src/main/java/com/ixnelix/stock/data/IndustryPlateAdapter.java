/*
 * Colors each plate-ranking row by its change ratio. getView lets SimpleAdapter bind the row, then
 * looks up the row's map in page.items. It sets the change_ratio and avg_price text color from
 * TrendColor.colorForChange and appends "%" to the ratio.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.TrendColor;

import java.util.List;
import java.util.Map;

final class IndustryPlateAdapter extends SimpleAdapter {
	final PlateRankFragment page;
    private String[] fromKeys;
    private List data;
    private int[] toIds;
	public IndustryPlateAdapter(PlateRankFragment plateRankFragment,
			Context context, List data, String[] from, int[] to) {
		super(context, data, R.layout.industry_plate_row, from, to);
		this.page = plateRankFragment;
		this.fromKeys = from;
		this.data = data;
		this.toIds = to;
	}

	public View getView(int pos, View inView, ViewGroup parent) {
        View view = super.getView(pos, inView, parent);
        TextView t1 = (TextView) view.findViewById(R.id.change_ratio);
        TextView t2 = (TextView) view.findViewById(R.id.avg_price);
        // Reads page.items by position, so that list must line up with the adapter's rows.
        // changeRatio must be a numeric string because parseDouble throws on null or other text;
        // e.g. "1.25" shows as "1.25%".
        Map map = (Map) page.items.get(pos);
        String changeRatio = (String) map.get("changeRatio");
        int color = ColorUtil.parseColor(TrendColor.colorForChange(Double.parseDouble(changeRatio)));
        t1.setTextColor(color);
        t2.setTextColor(color);
        t1.setText(changeRatio + "%");
        return view;
    }
}
