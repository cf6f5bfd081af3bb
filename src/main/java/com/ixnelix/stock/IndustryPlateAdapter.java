/*
 * List adapter for industry plate rows that lets SimpleAdapter bind each row from
 * industry_plate_row and then reformats the change ratio cell. Its colour comes from
 * TrendColor.colorForChange applied to the numeric ratio and parsed by ColorUtil.parseColor, and
 * its text gains a percent sign.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.TrendColor;

import java.util.List;
import java.util.Map;

final class IndustryPlateAdapter extends SimpleAdapter {
	
    private String[] fromKeys;
    private int[] toIds;
    private List data;
    final IndustryPlateMainActivity activity;

    public IndustryPlateAdapter(IndustryPlateMainActivity activity, Context context, List list, String as[], int ai[]) {
        super(context, list, R.layout.industry_plate_row, as, ai);
        this.activity = activity;
        fromKeys = as;
        data = list;
        toIds = ai;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view2 = super.getView(i, view, viewgroup);
        TextView textview1 = (TextView)view2.findViewById(R.id.change_ratio);
        // The ratio is read from activity.items at position i rather than from the list given to
        // the constructor, so activity.items must cover every position shown; "1.25" becomes
        // colorForChange(1.25) and text "1.25%", while a missing or non-numeric value makes
        // parseDouble throw.
        String changeRatioStr = (String)((Map)activity.items.get(i)).get("changeRatio");
        textview1.setTextColor(ColorUtil.parseColor(TrendColor.colorForChange(Double.parseDouble(changeRatioStr))));
        textview1.setText(changeRatioStr + "%");
        return view2;
    }
}
