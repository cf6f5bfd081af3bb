/*
 * Binds each ranking row. SimpleAdapter fills the text views from the row map, then this adapter
 * colours the ratio columns and sets up follow and track buttons whose clicks go back to the
 * owning AvgMonthRankList. Rows are read from owner.dataList, which is the same list passed in as
 * data, so adapter positions and list indexes match.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

final class BullRankAdapter2 extends SimpleAdapter {
	final AvgMonthRankList owner;
	private String[] rowKeys;
	private int[] itemViewIds;
	private List dataList;

	public BullRankAdapter2(AvgMonthRankList owner,Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.bull_man_select_row, from, to);
		this.owner = owner;
		rowKeys = from;
		dataList = data;
		itemViewIds = to;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// The colour strings come from TrendColor in the owner's parseRows; Color.parseColor
		// throws IllegalArgumentException for a string it cannot read.
		View view = super.getView(position, convertView, parent);
		SharedPreferences ssp = owner.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String cookie=ssp.getString("cookie", null);
		Map dataMap=(Map)owner.dataList.get(position);
		
		String sumIncomeRatioColor=(String)dataMap.get("sumIncomeRatioColor");
		TextView tv=(TextView)view.findViewById(R.id.tv1);
		tv.setTextColor(Color.parseColor(sumIncomeRatioColor));
		
		String monthIncomeRatioColor=(String)dataMap.get("monthIncomeRatioColor");
		TextView tv3=(TextView)view.findViewById(R.id.tv3);
		tv3.setTextColor(Color.parseColor(monthIncomeRatioColor));
		
		String monthAvgYearIncomeRatioColor=(String)dataMap.get("avgYearIncomeRatioColor");
		TextView tv4=(TextView)view.findViewById(R.id.tv4);
		tv4.setTextColor(Color.parseColor(monthAvgYearIncomeRatioColor));
		
			// Every row sets this view to opaque yellow (0xffffff00) with fake bold text.
			TextView incomeValueHeadTv=(TextView)view.findViewById(R.id.title_yuejunshouyi);
			incomeValueHeadTv.setTextColor(0xffffff00);
			incomeValueHeadTv.getPaint().setFakeBoldText(true);
		
		
		Button focusButton = (Button) view.findViewById(R.id.focus);
		String focus=(String)((Map)owner.dataList.get(position)).get("focus");
		Button traceButton = (Button) view.findViewById(R.id.trace);
		String track=(String)((Map)owner.dataList.get(position)).get("track");
		
		String bullName=(String)((Map)owner.dataList.get(position)).get("bullName");
		String currentUser=owner.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("user_name", null);
		// Buttons are shown only when a user name is stored and the row belongs to someone else.
		// The signed-in user's own row hides them, and so does every row when no name is stored.
		if(currentUser!=null && !bullName.equals(currentUser)) {
			focusButton.setVisibility(View.VISIBLE);
			traceButton.setVisibility(View.VISIBLE);
			
			// "Y" shows the undo label on the selected background and "N" the plain label. The
			// listener below takes the flag as it is now, so after handleResult changes it, the
			// redraw binds a new listener with the new state.
			if(focus.equals("Y")) {
				focusButton.setText("-关注");
				focusButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if(focus.equals("N")) {
				focusButton.setText("关注");
				focusButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			focusButton.setOnClickListener(new FocusClickListener4(this,position,focus,bullName,cookie));
			
			if(track.equals("Y")) {
				traceButton.setText("-追踪");
				traceButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
			} else if(track.equals("N")) {
				traceButton.setText("追踪");
				traceButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			// Track follows the same pattern as focus, with its flag captured at bind time;
			// TraceClickListener5 takes no cookie.
			traceButton.setOnClickListener(new TraceClickListener5(this,position,track,bullName));
		} else {
			focusButton.setVisibility(View.INVISIBLE);
			traceButton.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
