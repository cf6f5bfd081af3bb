/*
 * Binds trade rows to the entrust_detail_row layout through SimpleAdapter, then colors each row's
 * exchange_type text: a "type" of 买入 gets C_STOCK_UP, and any other value or a missing type gets
 * C_STOCK_DOWN.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

/**
 * 委托明细列表适配器
 */
final class EntrustDetailAdapter extends SimpleAdapter {
	
	final TradeRecordListFragment page;
	private String[] fromKeys;
	private List rows;
	private int[] viewIds;

	public EntrustDetailAdapter(TradeRecordListFragment page, Context context, List data, String[] from, int[] to) {
		super(context, data, R.layout.entrust_detail_row, from, to);
		this.page = page;
		this.fromKeys = from;
		this.rows = data;
		this.viewIds = to;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View row = super.getView(position, convertView, parent);
		TextView tv = (TextView) row.findViewById(R.id.exchange_type);
		// The row's map comes from page.displayed at the same position, not from the data given to
		// the constructor, so that list must stay index-aligned with the adapter's data or colors
		// land on the wrong rows.
		Map map = (Map) page.displayed.get(position);

		// 买入显示为涨色，其他显示为跌色
		String type = (String) map.get("type");
        if(type!=null){
            if("买入".equals(type)){
                tv.setTextColor(page.activity.getResources().getColor(R.color.C_STOCK_UP));
            }else {
                tv.setTextColor(page.activity.getResources().getColor(R.color.C_STOCK_DOWN));
            }
        }else{
            tv.setTextColor(page.activity.getResources().getColor(R.color.C_STOCK_DOWN));
        }
        return row;

	}

}
