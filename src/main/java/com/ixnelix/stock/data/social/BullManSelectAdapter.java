/*
 * Binds rows of a BullSortPage list. SimpleAdapter fills the texts, then getView colors three
 * figures with color strings carried in each row map and wires up the follow and track buttons. It
 * uses the same login check and three-way button logic as the rank adapter. However, it takes the
 * row's user from the bullName key and labels active states "-关注" and "-追踪".
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

final class BullManSelectAdapter extends SimpleAdapter {
	private String[] from;
	private List data;
	private int[] to;
	final BullSortPage host;

	public BullManSelectAdapter(BullSortPage host, Context paramContext,
			List paramList, String[] paramArrayOfString,
			int[] paramArrayOfInt) {
		super(paramContext, paramList, R.layout.bull_man_select_row,
				paramArrayOfString, paramArrayOfInt);
		this.host=host;
		this.from = paramArrayOfString;
		this.data = paramList;
		this.to = paramArrayOfInt;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		String cookie = host.activity.getSharedPreferences(
				"USER_INFORMATION", MyBaseActivity.MODE_PRIVATE)
				.getString("cookie", null);
		Map dataMap = (Map) host.items.get(position);
		// Each color string must be in a form Color.parseColor accepts, such as "#RRGGBB"; any
		// other value, or null, throws.
		String sumIncomeRatioColor = (String) dataMap.get("sumIncomeRatioColor");
		((TextView) row.findViewById(R.id.tv1)).setTextColor(Color.parseColor(sumIncomeRatioColor));
		String monthIncomeRatioColor = (String) dataMap.get("monthIncomeRatioColor");
		((TextView) row.findViewById(R.id.tv3)).setTextColor(Color.parseColor(monthIncomeRatioColor));
		String avgYearIncomeRatioColor = (String) dataMap.get("avgYearIncomeRatioColor");
		((TextView) row.findViewById(R.id.tv4)).setTextColor(Color.parseColor(avgYearIncomeRatioColor));
		Button btn1 = (Button) row.findViewById(R.id.focus);
		String focus=(String) ((Map)host.items.get(position)).get("focus");
		Button btn2 = (Button) row.findViewById(R.id.trace);
		String track=(String) ((Map)host.items.get(position)).get("track");
		String bullName = (String) ((Map) host.items.get(position))
				.get("bullName");
		String userName = host.activity.getSharedPreferences(
				"USER_INFORMATION", MyBaseActivity.MODE_PRIVATE)
				.getString("user_name", null);
		// Not logged in means both buttons prompt for login. On the user's own row both are
		// hidden. Otherwise they act on bullName.
		if (userName == null) {
			btn1.setVisibility(Button.VISIBLE);
			btn2.setVisibility(Button.VISIBLE);
			btn1.setOnClickListener(new SelectFocusLoginListener(this));
			btn2.setOnClickListener(new SelectTraceLoginListener(this));
		} else if (bullName.equals(userName)) {
			btn1.setVisibility(Button.INVISIBLE);
			btn2.setVisibility(Button.INVISIBLE);
		} else {
			btn1.setVisibility(Button.VISIBLE);
			btn2.setVisibility(Button.VISIBLE);
			// A flag other than Y or N leaves the text and background as the reused row had them.
			if (focus.equals("Y")) {
				btn1.setText("-关注");
				btn1.setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.button_selected));
			}else if(focus.equals("N")){
				btn1.setText("关注");
				btn1.setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			// Position and flags are captured at bind time, so a click acts on the state shown
			// when the row was last bound.
			btn1.setOnClickListener(new SelectFocusClickListener(this,position,
					focus,bullName,cookie));
			if (track.equals("Y")) {
				btn2.setText("-追踪");
				btn2.setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.button_selected));
			}else if(track.equals("N")){
				btn2.setText("追踪");
				btn2.setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			btn2.setOnClickListener(new SelectTraceClickListener(this,position,track,
					bullName));
		}
		return row;
	}
}
