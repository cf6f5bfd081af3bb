/*
 * Binds the rows of a month history list and colours each row's three ratio cells by their sign,
 * using the colours held by MonthHistoryPage.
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

final class MonthHistoryAdapter extends SimpleAdapter {

	final MonthHistoryPage page;
	private int[] valueColumnIds = {R.id.sh_ratio, R.id.sz_ratio, R.id.month_ratio};
	private String[] valueKeys = {"shRatio", "szRatio", "monthRatio"};
	private List items;
	private String[] keys;
	private int[] columnIds;
	
	public MonthHistoryAdapter(MonthHistoryPage page,Context context, List items, String[] fields, int[] columnIds) {
		super(context, items, R.layout.month_history_detail_row, fields, columnIds);
		this.page = page;
		this.keys = fields;
		this.items = items;
		this.columnIds = columnIds;
		
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent){
		View view = super.getView(position, convertView, parent);
		// The row is read from page.items, the same list MonthHistoryPage passes to the
		// constructor, so positions match.
		Map item = (Map)page.items.get(position);
		for(int i=0;i<valueColumnIds.length;i++){
			TextView textView = (TextView)view.findViewById(valueColumnIds[i]);
			String value = (String)item.get(valueKeys[i]);
			// Values carry a trailing %, so the sign is the first character. For example, "-1.5%"
			// gets downColor, while "0%" and "2.3%" get upColor.
			if(value.startsWith("-")){
				textView.setTextColor(page.downColor);
			}else{
				textView.setTextColor(page.upColor);
			}
		}
		return view;
	}

}
