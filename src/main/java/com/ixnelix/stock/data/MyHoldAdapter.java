/*
 * Binds holding rows for the page's list: SimpleAdapter fills the row layout from the key-to-view
 * mapping, then getView colours the change and profit texts and wires the remove and modify
 * buttons. Colours and button data come from the page's holdMap entry for the row's symbol, whose
 * colour fields QuoteRefreshTask writes.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.zenlato.ui.ColorUtil;

import java.util.List;
import java.util.Map;

final class MyHoldAdapter extends SimpleAdapter {
	private List rows;

	private String[] fromKeys;

	private int[] toViews;

	MyHoldListPage owner;

    @SuppressWarnings("unchecked")
	public MyHoldAdapter(MyHoldListPage p, Context context,
			List data, String[] fromKeys, int[] toViews) {
		super(context, data, R.layout.myhold_row,
				fromKeys, toViews);
		this.owner = p;
		this.fromKeys = fromKeys;
		this.rows = data;
		this.toViews = toViews;
	}

    @SuppressWarnings("unchecked")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// The row is read from owner.items, not from the list given to the constructor, so the two
		// must be the same list or stay in step with each other.
		Map item = (Map)owner.items.get(position);
		if(item==null)
			return v;
		String code = (String) item.get("symbol");
		// A row without an 8-character symbol or without a holding entry is returned as
		// SimpleAdapter built it, with no colours and no button handlers.
		if(code==null||code.length()!=8)
			return v;
		Map hold = (Map) owner.holdMap.get(code);
		if(hold==null)
			return v;
		TextView tv1 = (TextView) v.findViewById(R.id.tv1);
		TextView tv2 = (TextView) v.findViewById(R.id.tv2);
		TextView tv4 = (TextView) v.findViewById(R.id.tv4);
		// The change-percent colour is applied to tv1, tv2 and tv4, and the profit colour is
		// applied to tv7 and tv8.
		String colorStr = (String)hold.get("zhangdiefuColor");
		tv4.setTextColor(ColorUtil.parseColor(colorStr));
		tv1.setTextColor(ColorUtil.parseColor(colorStr));
		tv2.setTextColor(ColorUtil.parseColor(colorStr));
		TextView tv7 = (TextView) v.findViewById(R.id.tv7);
		TextView tv8 = (TextView) v.findViewById(R.id.tv8);
		colorStr = (String)hold.get("profitAndLossColor");
		tv7.setTextColor(ColorUtil.parseColor(colorStr));
		tv8.setTextColor(ColorUtil.parseColor(colorStr));
		Button deleteBtn = (Button) v.findViewById(R.id.remove);
		// New listeners are set on every bind, replacing any left on a recycled convertView, so
		// the buttons act on the row now shown.
		deleteBtn.setOnClickListener(new RemoveHoldClickListener(this, code, hold));
		Button modifyBtn = (Button) v.findViewById(R.id.modify);
		modifyBtn.setOnClickListener(new ModifyHoldClickListener(this, code, hold));
		return v;
	}
}
