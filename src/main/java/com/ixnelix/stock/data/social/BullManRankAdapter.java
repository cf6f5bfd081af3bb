/*
 * Binds each ranking row. SimpleAdapter fills the mapped texts, then getView overwrites the rank
 * number, colors the return by its sign and sets up the follow and track buttons. Button listeners
 * are created fresh on each bind with the row's current flags. So after handleResult changes a
 * flag and notifies, the rebound row carries the new state. The logged-in user is read from shared
 * preferences on every bind.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

final class BullManRankAdapter extends SimpleAdapter {
	final BullManListFragment fragment;
	private String[] from;
	private List items;
	private int[] to;

	public BullManRankAdapter(BullManListFragment bullManListFragment,
			Context paramContext, List paramList,
			String[] paramArrayOfString, int[] paramArrayOfInt) {
		super(paramContext, paramList, R.layout.bull_man_row, paramArrayOfString,
				paramArrayOfInt);
		this.fragment = bullManListFragment;
		this.from = paramArrayOfString;
		this.items = paramList;
		this.to = paramArrayOfInt;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		String cookie = fragment.activity.getSharedPreferences(
				"USER_INFORMATION", MyBaseActivity.MODE_PRIVATE)
				.getString("cookie", null);
		((TextView) row.findViewById(R.id.index)).setText("" + (position+1));
		TextView currentView = (TextView) row.findViewById(R.id.win_ratio);
		String totalYield = (String) ((Map) fragment.items.get(position))
				.get("winRatio");
		// Strips the trailing "%" that parseList appended. "12.5%" gives 12.5 and the up color,
		// "-3%" gives the down color, and "0%" gives the neutral text color.
		double value = Double.parseDouble(totalYield.substring(0,
				totalYield.length() - 1));
		if (value > 0)
			currentView.setTextColor(fragment.activity.getResources()
					.getColor(R.color.C_STOCK_UP));
		else if (value < 0)
			currentView.setTextColor(fragment.activity.getResources()
					.getColor(R.color.C_STOCK_DOWN));
		else
			currentView.setTextColor(fragment.activity.getResources()
					.getColor(R.color.C_TEXT));
		Button btn1 = (Button) row.findViewById(R.id.focus);
		String focus=(String) ((Map)fragment.items.get(position)).get("focus");
		Button btn2 = (Button) row.findViewById(R.id.trace);
		String track=(String) ((Map)fragment.items.get(position)).get("track");
		String bullName = (String) ((Map) fragment.items.get(position))
				.get("userName");
		String userName = fragment.activity.getSharedPreferences(
				"USER_INFORMATION", MyBaseActivity.MODE_PRIVATE)
				.getString("user_name", null);
		// There are three cases. With no stored user name, both buttons prompt for login. On the
		// logged-in user's own row, both buttons are hidden. Otherwise the buttons act on that
		// row's user.
		if (userName == null) {
			btn1.setVisibility(Button.VISIBLE);
			btn2.setVisibility(Button.VISIBLE);
			btn1.setOnClickListener(new RankFocusLoginListener(this));
			btn2.setOnClickListener(new RankTraceLoginListener(this));
		} else if (bullName.equals(userName)) {
			btn1.setVisibility(Button.INVISIBLE);
			btn2.setVisibility(Button.INVISIBLE);
		} else {
			btn1.setVisibility(Button.VISIBLE);
			btn2.setVisibility(Button.VISIBLE);
			// A flag other than Y or N leaves the button's text and background as the reused row
			// had them.
			if (focus.equals("Y")) {
				btn1.setText("取消");
				btn1.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.button_selected));
			}else if(focus.equals("N")){
				btn1.setText("关注");
				btn1.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			// The listener captures position and the focus flag at bind time, and the click
			// chooses follow or unfollow from that captured flag.
			btn1.setOnClickListener(new RankFocusClickListener(this,position,
					focus,bullName,cookie));
			if (track.equals("Y")) {
				btn2.setText("取消");
				btn2.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.button_selected));
			}else if(track.equals("N")){
				btn2.setText("追踪");
				btn2.setBackgroundDrawable(fragment.activity.getResources().getDrawable(R.drawable.button_normal));
			}
			btn2.setOnClickListener(new RankTraceClickListener(this,position,track,
					bullName));
		}
		return row;
	}
}
