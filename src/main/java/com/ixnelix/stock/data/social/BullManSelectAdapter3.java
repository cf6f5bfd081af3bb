/*
 * Binds ranking rows for BullManListFragment2 from its bullList. SimpleAdapter fills the mapped
 * text first; getView then colours three ratio fields from precomputed colour strings, relabels
 * one title, and sets up the follow and track buttons. Both buttons are hidden when no login name
 * is saved or when the row is the user's own. Every other row gets listeners that carry the row's
 * position, flags, name and cookie.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

final class BullManSelectAdapter3 extends SimpleAdapter {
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
	 * Gives access to bullList, which getView reads by position, and to the activity used for
	 * resources and preferences.
	 */
	final BullManListFragment2 owner;
	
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
	public BullManSelectAdapter3(final BullManListFragment2 owner,
			final Context context, final List data,
			final String[] keys, final int[] viewIds) {
		// Rows use bull_man_select_row; the fragment passes its keys and ROW_VIEW_IDS, which pair
		// up by index.
		super(context, data, R.layout.bull_man_select_row, keys, viewIds);

		this.owner = owner;
		this.keys = keys;
		this.data = data;
		this.viewIds = viewIds;
	}
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View rowView = super
				.getView(position, convertView, parent);
		
		MyBaseActivity thisActivity = owner.activity;
		SharedPreferences prefs = thisActivity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		String cookie = prefs.getString("cookie", null);
		
		// Uses the same index the list passes in, so bullList and the adapter's data must hold
		// rows in the same order.
		java.util.Map map = (java.util.Map)owner.bullList.get(position);
		
		// Under the fragment's key order, tv1, tv3 and tv4 show sumIncomeRatio, monthIncomeRatio
		// and avgYearIncomeRatio. Their colour strings come from parseBulls and must be in a form
		// Color.parseColor accepts, or it throws IllegalArgumentException.
		TextView tv1 = (TextView) rowView.findViewById(R.id.tv1);
		String s1Color = (String) map.get("sumIncomeRatioColor");
		tv1.setTextColor(Color.parseColor(s1Color));
		TextView tv3 = (TextView) rowView.findViewById(R.id.tv3);
		String s3Color = (String) map.get("monthIncomeRatioColor");
		tv3.setTextColor(Color.parseColor(s3Color));
		TextView tv4 = (TextView) rowView.findViewById(R.id.tv4);
		String s4Color = (String) map.get("avgYearIncomeRatioColor");
		tv4.setTextColor(Color.parseColor(s4Color));
		
		// The label is set on every bind and overrides the layout's own text.
		TextView tvt3 = (TextView) rowView.findViewById(R.id.title_yuejunshouyi);
		tvt3.setText("月收益：");
		tvt3.setTextColor(Color.YELLOW);
		tvt3.getPaint().setFakeBoldText(true); // 设置字体为粗体
		
		Button focusBtn = (Button) rowView.findViewById(R.id.focus);
		String focus = (String) ((java.util.Map) owner.bullList
				.get(position)).get("focus");
		Button traceBtn = (Button) rowView.findViewById(R.id.trace);
		String track = (String) ((java.util.Map) owner.bullList
				.get(position)).get("track");
		// The login comparison uses the bullName value, the same name that the follow and track
		// listeners carry.
		String userName = (String) ((java.util.Map) owner.bullList
				.get(position)).get("bullName");
		MyBaseActivity activity = owner.activity;
		SharedPreferences prefs2 = activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		String loginUserName = prefs2.getString("user_name", null);
		// Unlike in BullManAdapter2, a signed-out user sees no buttons at all here, so no login
		// prompt is wired.
		if (loginUserName == null || userName.equals(loginUserName)) {
			focusBtn.setVisibility(View.INVISIBLE);
			traceBtn.setVisibility(View.INVISIBLE);
		} else {
			focusBtn.setVisibility(View.VISIBLE);
			traceBtn.setVisibility(View.VISIBLE);
			// A "-" prefix marks an active follow or track; only "Y" and "N" change the label and
			// background.
			if (focus.equals("Y")) {
				focusBtn.setText("-关注");
				Drawable img = owner.activity
						.getResources().getDrawable(R.drawable.button_selected);
				focusBtn.setBackgroundDrawable(img);
			} else if (focus.equals("N")) {
				focusBtn.setText("关注");
				Drawable img = owner.activity.getResources().getDrawable(
						R.drawable.button_normal);
				focusBtn.setBackgroundDrawable(img);
			}
			// Flags are captured at bind time; after handleResult flips a flag and calls
			// notifyDataSetChanged, the next bind creates listeners with the new flag.
			FollowClickListener2 focusListener = new FollowClickListener2(
					this, position, focus, userName, cookie);
			focusBtn.setOnClickListener(focusListener);

			if (track.equals("Y")) {
				traceBtn.setText("-追踪");
				Drawable img = owner.activity
						.getResources().getDrawable(R.drawable.button_selected);
				traceBtn.setBackgroundDrawable(img);
			} else if (track.equals("N")) {
				traceBtn.setText("追踪");
				Drawable img = owner.activity.getResources().getDrawable(
						R.drawable.button_normal);
				traceBtn.setBackgroundDrawable(img);
			}
			TrackClickListener2 trackListener = new TrackClickListener2(
					this, position, track, userName);
			traceBtn.setOnClickListener(trackListener);
		}

		return rowView;
	}
}
