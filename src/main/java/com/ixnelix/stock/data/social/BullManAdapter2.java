/*
 * Binds rows of a ranking list owned by a WinRatioRankList. SimpleAdapter fills the mapped text
 * views first, then getView adds a 1-based rank number, colours the win ratio by its sign, and
 * sets up the follow and track buttons. The buttons depend on the saved login name. Signed-out
 * users get listeners that only prompt for login, and the user's own row hides both buttons. Every
 * other row gets listeners that carry that row's position, current flag, name and cookie.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

final class BullManAdapter2 extends SimpleAdapter {
	/**
	 * The set of keys that map data values to row views.
	 */
	private String[] keys;

	/**
	 * The data to map to the row views.
	 */
	private List data;

	/**
	 * The views that should display column in the "keys" array.
	 */
	private int[] viewIds;
	
	/**
	 * Supplies the activity, used for resources and preferences, and the dataList that getView
	 * reads by position; every listener created here reaches the activity through this field.
	 */
	final WinRatioRankList owner;
	
	/**
	 * Creates a new instance. Most of the work is handled by the SimpleAdapter
	 * superclass.
	 * 
	 * @param owner
	 * @param context
	 * @param data
	 * @param keys
	 * @param viewIds
	 */
	public BullManAdapter2(final WinRatioRankList owner,
			final Context context, final List data,
			final String[] keys, final int[] viewIds) {
		// Every row is inflated from bull_man_row, and keys and viewIds pair up by index, so both
		// arrays must have the same length and order.
		super(context, data, R.layout.bull_man_row, keys, viewIds);

		this.owner = owner;
		this.keys = keys;
		this.data = data;
		this.viewIds = viewIds;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// The superclass binds the key/view pairs first, so the changes below override anything it
		// wrote into the same views.
		View rowView = super
				.getView(position, convertView, parent);
		
		MyBaseActivity thisActivity = owner.activity;
		SharedPreferences prefs = thisActivity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		// Read on every bind, so a follow listener carries the cookie saved when its row was last
		// drawn; it is null when none is saved.
		String cookie = prefs.getString("cookie", null);
		((TextView) rowView.findViewById(R.id.index)).setText(""
				+ (position + 1));
		TextView tv = (TextView) rowView.findViewById(R.id.win_ratio);
		String ratioStr = (String) ((java.util.Map) owner.dataList
				.get(position)).get("winRatio");
		// The last character is dropped before parsing, so the value must be a number followed by
		// exactly one suffix character: "12.5%" gives 12.5 and the up colour, "-3%" gives -3 and
		// the down colour, and "0%" gives the plain text colour.
		double ratio = Double.parseDouble(ratioStr.substring(0, ratioStr
				.length() - 1));
		if (ratio > 0)
			tv.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
		else if (ratio < 0)
			tv.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
		else
			tv.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
		
		Button focusBtn = (Button) rowView.findViewById(R.id.focus);
		String focus = (String) ((java.util.Map) owner.dataList
				.get(position)).get("focus");
		Button traceBtn = (Button) rowView.findViewById(R.id.trace);
		String track = (String) ((java.util.Map) owner.dataList
				.get(position)).get("track");
		String userName = (String) ((java.util.Map) owner.dataList
				.get(position)).get("userName");
		MyBaseActivity activity = owner.activity;
		SharedPreferences prefs2 = activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		// One of the three branches below is chosen by this name: null, equal to the row's
		// userName, or any other name.
		String loginUserName = prefs2.getString("user_name", null);
		// Signed-out users still see both buttons, but a click only raises the login prompt and
		// sends no request.
		if (loginUserName == null) {
			focusBtn.setVisibility(View.VISIBLE);
			traceBtn.setVisibility(View.VISIBLE);
			focusBtn
					.setOnClickListener(new FocusLoginPromptListener2(
							this));
			traceBtn.setOnClickListener(new TrackLoginPromptListener(
					this));
		} else if (userName.equals(loginUserName)) {
			// INVISIBLE rather than GONE keeps the buttons' space, so this row lines up with the
			// others.
			focusBtn.setVisibility(View.INVISIBLE);
			traceBtn.setVisibility(View.INVISIBLE);
		} else {
			focusBtn.setVisibility(View.VISIBLE);
			traceBtn.setVisibility(View.VISIBLE);
			// Only "Y" and "N" change the label and background; for "Y" the button offers to
			// cancel.
			if (focus.equals("Y")) {
				focusBtn.setText("取消");
				Drawable img = owner.activity
						.getResources().getDrawable(R.drawable.button_selected);
				focusBtn.setBackgroundDrawable(img);
			} else if (focus.equals("N")) {
				focusBtn.setText("关注");
				Drawable img = owner.activity.getResources().getDrawable(
						R.drawable.button_normal);
				focusBtn.setBackgroundDrawable(img);
			}
			// The listener keeps the flag seen at bind time, and each new bind of the row builds a
			// fresh listener with the row's current flag.
			FocusClickListener5 focusListener = new FocusClickListener5(
					this, position, focus, userName, cookie);
			focusBtn.setOnClickListener(focusListener);

			if (track.equals("Y")) {
				traceBtn.setText("取消");
				Drawable img = owner.activity
						.getResources().getDrawable(R.drawable.button_selected);
				traceBtn.setBackgroundDrawable(img);
			} else if (track.equals("N")) {
				traceBtn.setText("追踪");
				Drawable img = owner.activity.getResources().getDrawable(
						R.drawable.button_normal);
				traceBtn.setBackgroundDrawable(img);
			}
			TrackClickListener trackListener = new TrackClickListener(
					this, position, track, userName);
			traceBtn.setOnClickListener(trackListener);
		}

		return rowView;
	}
	
}
