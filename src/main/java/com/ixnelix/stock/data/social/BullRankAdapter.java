/*
 * Binds one ranking row for BullSumRankPage. SimpleAdapter fills the text fields from the row map,
 * then this class colors three ratio columns and sets up the follow and track buttons from the
 * same map. The button listeners carry the row position and current flags back to the page, whose
 * handleResult later updates that row.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

/**
 * Extends SimpleAdapter so the plain key-to-view text binding stays in the superclass and only
 * per-row styling and buttons are added here.
 */
final class BullRankAdapter extends SimpleAdapter {
	
	final BullSumRankPage owner;
	
	private List items;
	private String[] keys;
	private int[] viewIds;

	public BullRankAdapter(BullSumRankPage owner, Context context, List items,
		String[] keys, int[] viewIds) {
		super(context, items, R.layout.bull_man_select_row,
			keys, viewIds);
		this.owner = owner;
		this.keys = keys;
		this.items = items;
		this.viewIds = viewIds;
	}
	
	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// The superclass has already bound keys[i] to viewIds[i], so tv1, tv3 and tv4 hold the
		// sum, month and average-year ratios that are recolored below.
		View row = super.getView(position,convertView,parent);
		String colorFlagField = "monthIncomeRatioColor";
		// owner.items is the same list that init() passed in as items, so reading it here or
		// through the local field gives the same row; Color.parseColor needs every row to carry
		// these color strings, which parseBulls stores.
		String incomeColor = (String) ((Map)owner.items.get(position)).get("sumIncomeRatioColor");
		TextView tv = (TextView) row.findViewById(R.id.tv1);
		tv.setTextColor(Color.parseColor(incomeColor));
		String monthIncomeColor = (String) ((Map)owner.items.get(position)).get(colorFlagField);
		tv = (TextView) row.findViewById(R.id.tv3);
		tv.setTextColor(Color.parseColor(monthIncomeColor));
		String avgYearIncomeColor = (String) ((Map)owner.items.get(position)).get("avgYearIncomeRatioColor");
		tv = (TextView) row.findViewById(R.id.tv4);
		tv.setTextColor(Color.parseColor(avgYearIncomeColor));
		TextView title = (TextView)row.findViewById(R.id.title_zongshouyi);
		title.setTextColor(Color.YELLOW);
		title.getPaint().setFakeBoldText(true);

		Button focusBtn = ((Button)row.findViewById(R.id.focus));
		String focus = (String) ((Map)owner.items.get(position)).get("focus");
		Button traceBtn = ((Button)row.findViewById(R.id.trace));
		String track = (String) ((Map)owner.items.get(position)).get("track");
		String thisUser = (String) ((Map)owner.items.get(position)).get("bullName");
		// Preferences are read on every bind, so a login or logout takes effect the next time rows
		// are redrawn without rebuilding the adapter.
		String cookie = owner.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
		String me = owner.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("user_name", null);
		// INVISIBLE rather than GONE keeps the buttons' space, so rows line up whether or not the
		// buttons show.
		if(me == null || thisUser.equals(me)){//未登录或自己的排名不出现关注、追踪按钮
			focusBtn.setVisibility(View.INVISIBLE);
			traceBtn.setVisibility(View.INVISIBLE);
		} else{
			focusBtn.setVisibility(View.VISIBLE);
			traceBtn.setVisibility(View.VISIBLE);
			
			// Only "Y" and "N" are matched; "Y" shows the remove label on the selected background,
			// "N" the add label on the normal one.
			if(focus.equals("Y")){
				focusBtn.setText("-关注");
				focusBtn.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if(focus.equals("N")){
				focusBtn.setText("关注");
				focusBtn.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			// A fresh listener is attached on every bind, so a recycled row view always sends the
			// flag and name of the row it now shows, not of the row it showed before.
			focusBtn.setOnClickListener(new FocusClickListener(this, position, focus, thisUser, cookie));
			
			if(track.equals("Y")){
				traceBtn.setText("-追踪");
				traceBtn.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if(track.equals("N")){
				traceBtn.setText("追踪");
				traceBtn.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			traceBtn.setOnClickListener(new TraceClickListener(this, position, track, thisUser));
	   }
		return row;    
	}
	
}
