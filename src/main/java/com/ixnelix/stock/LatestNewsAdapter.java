/*
 * Binds news rows through SimpleAdapter, then recolors each row's title: titles contained in
 * activity.watchedTitles show as darker gray (#666666), all others as light gray (#cccccc).
 */
package com.ixnelix.stock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

final class LatestNewsAdapter extends SimpleAdapter {

	final LatestNewsActivity activity;
	
	@SuppressWarnings("rawtypes")
	private List data;
	private String from[];
	private int to[];

	public LatestNewsAdapter(LatestNewsActivity activity, Context context, List latest_items, String[] from, int[] to) {
		super(context, latest_items, R.layout.latest_news_list_row, from, to);
		this.activity = activity;
		this.from = from;
		this.data = latest_items;
		this.to = to;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Rows are read from activity.newsItems, not from the list given to the constructor, so
		// both must hold the same rows in the same order. Positions past newsItems keep the
		// layout's default color.
		if(position < activity.newsItems.size()){
			Map<String,String> item = (Map<String,String>)activity.newsItems.get(position);
			String title = item.get("title");
			TextView titleView = (TextView) v.findViewById(R.id.title);
			// A color is set on both branches because a recycled row view would otherwise keep the
			// previous row's color.
			if(activity.watchedTitles.contains(title))
			{
				titleView.setTextColor(Color.parseColor("#666666"));
			}else{
				titleView.setTextColor(Color.parseColor("#cccccc"));
			}
		}
		return v;
	}
	
}
