/*
 * Binds trade record rows to the exchange_detail_row layout through SimpleAdapter and colors each
 * row's exchange_type text: 买入 gets C_STOCK_UP, and any other or missing type gets C_STOCK_DOWN.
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
 * 交易记录列表适配器
 */
final class ExchangeDetailAdapter extends SimpleAdapter {

	final TradeRecordFragment page;
	private String[] fromKeys;
	private List rows;
	private int[] viewIds;

	public ExchangeDetailAdapter(TradeRecordFragment page, Context context, List data,
			String[] from, int[] to) {
		super(context, data, R.layout.exchange_detail_row, from, to);
		this.page = page;
		this.fromKeys = from;
		this.rows = data;
		this.viewIds = to;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View row = super.getView(position, convertView, parent);

		// page.items is the same list TradeRecordFragment passes in as data, and the ListView
		// hands this adapter positions without header rows, so position picks the map that
		// super.getView just bound.
		Map map = (Map) page.items.get(position);

		// 买入显示为涨色，其他显示为跌色
        String type = (String) map.get("type");
        TextView tv = (TextView) row.findViewById(R.id.exchange_type);
        if(type!=null){
            if("买入".equals(type))
                tv.setTextColor(page.activity.getResources().getColor(R.color.C_STOCK_UP));
            else
                tv.setTextColor(page.activity.getResources().getColor(R.color.C_STOCK_DOWN));
        }else{
            // A null type takes the same fall color as 卖出.
            tv.setTextColor(page.activity.getResources().getColor(R.color.C_STOCK_DOWN));
        }

		return row;

	}

}
