/*
 * Binds each row of R.layout.bull_man_select_row through SimpleAdapter's from/to mapping, then
 * adds styling and follow/track buttons on top. getView reads the row's map from owner.items at
 * the adapter position and colours three ratio fields from colour strings stored in that map. It
 * decides whether the buttons show from the "USER_INFORMATION" preferences. Clicks go to
 * RankFocusClickListener2 and RankTraceClickListener2 with the row position, the current flag and
 * the row's user name.
 */
package com.ixnelix.stock.data.social;

import android.app.Activity;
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

final class BullManSelectAdapter2 extends SimpleAdapter {

	/**
	 * The page is kept so getView can reach its activity for preferences and resources, and its
	 * items list for per-row values; from, to and data also go to SimpleAdapter, which does the
	 * plain text binding.
	 */
	public BullManSelectAdapter2(BullAccuracyPage page, Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.bull_man_select_row, from, to);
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

		// Row values come from owner.items, not from the list given to SimpleAdapter, so the two
		// must line up position for position.
		Map map = (Map) owner.items.get(position);
		// Each *Color entry must be a string Color.parseColor accepts, such as "#FF0000"; anything
		// else makes parseColor throw and the row is not built.
		String sumIncomeRatio = (String) map
				.get("sumIncomeRatioColor");
		TextView sumIncomeRatioView = (TextView) rowView.findViewById(R.id.tv1);
		sumIncomeRatioView.setTextColor(Color.parseColor(sumIncomeRatio));

		String monthIncomeRatio = (String) map
				.get("monthIncomeRatioColor");
		TextView monthIncomeRatioView = (TextView) rowView.findViewById(R.id.tv3);
		monthIncomeRatioView.setTextColor(Color.parseColor(monthIncomeRatio));

		String avgYearIncomeRatio = (String) map
				.get("avgYearIncomeRatioColor");
		TextView avgYearIncomeRatioView = (TextView) rowView.findViewById(R.id.tv4);
		avgYearIncomeRatioView.setTextColor(Color.parseColor(avgYearIncomeRatio));
		
		TextView titleView = (TextView) rowView.findViewById(R.id.title_zhunqulv);
		titleView.setTextColor(Color.YELLOW);
		titleView.getPaint().setFakeBoldText(true);
		
		//绑定关注事件
		Button focusBtn = (Button) rowView.findViewById(R.id.focus);
		String focus = (String) ((Map) owner.items.get(position)).get("focus");
		Button traceBtn = (Button) rowView.findViewById(R.id.trace);
		String track = (String) ((Map) owner.items.get(position)).get("track");
		String uname = (String) ((Map) owner.items.get(position)).get("bullName");

		SharedPreferences preferences2 = owner.activity
				.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		String userName = preferences2.getString("user_name", null);
		// Buttons are hidden when no user name is stored, meaning no one is logged in, and on the
		// logged-in user's own row, matched by bullName.
		if (userName == null || uname.equals(userName)) {
			focusBtn.setVisibility(View.INVISIBLE);
			traceBtn.setVisibility(View.INVISIBLE);
		} else {
			focusBtn.setVisibility(View.VISIBLE);
			traceBtn.setVisibility(View.VISIBLE);

			// "Y" shows the selected style, "N" the normal style; any other value leaves whatever
			// text and background the recycled view already had.
			if (focus.equals("Y")) {
				focusBtn.setText("-关注");
				focusBtn.setBackgroundDrawable(owner.activity
						.getResources()
						.getDrawable(
								R.drawable.button_selected));
			} else if (focus.equals("N")) {
				focusBtn.setText("关注");
				focusBtn.setBackgroundDrawable(owner.activity
						.getResources()
						.getDrawable(
								R.drawable.button_normal));
			}

			// The listener captures the flag and token current at bind time, and a new one is set
			// each time the row is rebuilt.
			focusBtn.setOnClickListener(new RankFocusClickListener2(this,
					position, focus, uname, token));

			if (track.equals("Y")) {
				traceBtn.setText("-追踪");
				traceBtn.setBackgroundDrawable(owner.activity
						.getResources()
						.getDrawable(
								R.drawable.button_selected));
			} else if (track.equals("N")) {
				traceBtn.setText("追踪");
				traceBtn.setBackgroundDrawable(owner.activity
						.getResources()
						.getDrawable(
								R.drawable.button_normal));
			}

			traceBtn.setOnClickListener(new RankTraceClickListener2(this,
					position, track, uname));
		}
		return rowView;
	}

	private String columnNames[];

	private int columnIds[];

	private List items;

	final BullAccuracyPage owner;
}
