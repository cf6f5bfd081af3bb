/*
 * Binds each row of R.layout.bull_man_row for WinRatioUserList. SimpleAdapter fills index, user
 * name and win ratio, then getView overwrites the index with a 1-based rank, colours the ratio by
 * sign and sets up the follow and track buttons. Row data is read from owner.users, and login
 * state from the "USER_INFORMATION" preferences. Without a stored user name both buttons lead to
 * login prompts. Otherwise they carry FocusClickListener2 and TraceClickListener2, bound to the
 * row position and current flags, which report back to the owning list.
 */
package com.ixnelix.stock.data.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

final class WinRatioAdapter extends SimpleAdapter {
	public WinRatioAdapter(WinRatioUserList page, Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.bull_man_row, from, to);
		owner = page;
		columnNames = from;
		items = data;
		columnIds = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);

		SharedPreferences preferences = owner.activity
				.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		String token = preferences.getString("cookie", null);

		TextView indexView = (TextView) rowView.findViewById(R.id.index);
		// Rank is 1-based: position 0 shows "1".
		int index = position + 1;
		indexView.setText(index + "");

		TextView winRatioView = (TextView) rowView.findViewById(R.id.win_ratio);
		String winRatio = (String) ((Map) owner.users.get(position))
				.get("winRatio");
		// parseUsers stores the ratio with a trailing "%", which is cut off before parsing:
		// "12.5%" gives 12.5 (up colour), "-3%" gives -3.0 (down colour), "0%" gives 0.0 (plain
		// text colour).
		double winRatioValue = Double.parseDouble(winRatio.substring(0,
				winRatio.length() - 1));
		if (winRatioValue > 0) {
			winRatioView.setTextColor(owner.activity.getResources().getColor(
					R.color.C_STOCK_UP));
		} else if (winRatioValue < 0) {
			winRatioView.setTextColor(owner.activity.getResources().getColor(
					R.color.C_STOCK_DOWN));
		} else {
			winRatioView.setTextColor(owner.activity.getResources().getColor(
					R.color.C_TEXT));
		}

		Button focusBtn = (Button) rowView.findViewById(R.id.focus);
		String focus = (String) ((Map) owner.users.get(position)).get("focus");
		Button traceBtn = (Button) rowView.findViewById(R.id.trace);
		String track = (String) ((Map) owner.users.get(position)).get("track");
		String uname = (String) ((Map) owner.users.get(position)).get("userName");

		SharedPreferences preferences2 = owner.activity
				.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		String userName = preferences2.getString("user_name", null);
		// A logged-out viewer still sees both buttons, but they only prompt for login.
		if (userName == null) {
			focusBtn.setVisibility(View.VISIBLE);
			traceBtn.setVisibility(View.VISIBLE);

			focusBtn.setOnClickListener(new FocusLoginClickListener(this));

			traceBtn.setOnClickListener(new TraceLoginClickListener(this));

		} else {
			// The logged-in user's own row shows no buttons.
			if (uname.equals(userName)) {
				focusBtn.setVisibility(View.INVISIBLE);
				traceBtn.setVisibility(View.INVISIBLE);
			} else {
				focusBtn.setVisibility(View.VISIBLE);
				traceBtn.setVisibility(View.VISIBLE);

				// "Y" shows the cancel label on the selected background, "N" the normal label and
				// background; other values keep whatever the recycled view showed.
				if (focus.equals("Y")) {
					focusBtn.setText("取消");
					focusBtn.setBackgroundDrawable(owner.activity
							.getResources().getDrawable(
									R.drawable.button_selected));
				} else if (focus.equals("N")) {
					focusBtn.setText("关注");
					focusBtn.setBackgroundDrawable(owner.activity
							.getResources().getDrawable(
									R.drawable.button_normal));
				}

				// Listeners are recreated on each bind, so after handleResult flips a flag and
				// calls notifyDataSetChanged the new listener carries the new flag.
				focusBtn.setOnClickListener(new FocusClickListener2(this,
						position, focus, uname, token));

				if (track.equals("Y")) {
					traceBtn.setText("取消");
					traceBtn.setBackgroundDrawable(owner.activity
							.getResources().getDrawable(
									R.drawable.button_selected));
				} else if (track.equals("N")) {
					traceBtn.setText("追踪");
					traceBtn.setBackgroundDrawable(owner.activity
							.getResources().getDrawable(
									R.drawable.button_normal));
				}

				traceBtn.setOnClickListener(new TraceClickListener2(this,
						position, track, uname));
			}

		}

		return rowView;
	}

	private String columnNames[];

	private int columnIds[];

	private List items;

	final WinRatioUserList owner;

}
