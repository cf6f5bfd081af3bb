/*
 * Binds each follower row. SimpleAdapter first fills the mapped columns; getView then writes a
 * 1-based index, colours the win ratio by its sign and sets up the follow and trace buttons. Row
 * maps are read from FollowerListFragment.items, which is the same list init passes to the
 * constructor. The buttons are hidden when no user is logged in or the row is that user. Otherwise
 * each button gets a new listener carrying this row's position and current flag.
 */
package com.ixnelix.stock.data.social;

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

final class FollowerAdapter extends SimpleAdapter
{
	/**
	 * Owning fragment, giving access to items, activity and selectedPosition; the click listeners
	 * reach it through this field.
	 */
	final FollowerListFragment parent;
	
	private String[] labels;
	
	private List            data;
	
	private int[]           toIds;
	
	public FollowerAdapter(FollowerListFragment frame,Context context, List data, String[] labels,
			int[] toIds)
	{
		// Every row uses the bull_man_row layout, filled by matching labels to toIds index by
		// index.
		super(context, data, R.layout.bull_man_row, labels, toIds);
		
		this.parent = frame;
		
		this.labels = labels;

		this.data = data;

		this.toIds = toIds;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		// The maps built by parseUsers have no "index" key, so the index text is set below rather
		// than by the superclass.
		View v = super.getView(position, convertView, parent);
		
		SharedPreferences settings = this.parent.activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);

		// May be null. It is passed on as the request cookie for follow and unfollow.
		String sessionId = settings.getString("cookie", null);		
		
		// Sequence
		TextView indexText = (TextView) v.findViewById(R.id.index);
		
		// Positions count from zero, so the row at position 0 shows "1".
		indexText.setText((new StringBuilder()).append(position+1).toString());
		
		TextView winRatioText = (TextView) v.findViewById(R.id.win_ratio);
		
		String winRatioStr = (String) ((Map) this.parent.items.get(position)).get("winRatio");
		
		double winRatio = 0.0;
		
		// Drops the last character, which is the "%" that parseUsers appends. For example, "12.5%"
		// gives 12.5 and "-3%" gives -3.0. Text that is not a number throws NumberFormatException.
		winRatio = Double.parseDouble(winRatioStr.substring(0, winRatioStr.length()-1));
		
		// Positive values use the up colour, negative values the down colour, and exactly zero the
		// plain text colour.
		if (winRatio > 0) {
			winRatioText.setTextColor(this.parent.activity.getResources().getColor(
					R.color.C_STOCK_UP));
		} else if (winRatio < 0) {
			winRatioText.setTextColor(this.parent.activity.getResources().getColor(
					R.color.C_STOCK_DOWN));
		} else {
			winRatioText.setTextColor(this.parent.activity.getResources().getColor(
					R.color.C_TEXT));
		}		
		
		Button focusBtn = (Button) v.findViewById(R.id.focus);
		
		String focus = (String) ((Map) this.parent.items.get(position)).get("focus");		
		
		Button traceBtn = (Button) v.findViewById(R.id.trace);
		
		String track = (String) ((Map) this.parent.items.get(position)).get("track");
		
		String userName = (String) ((Map) this.parent.items.get(position)).get("userName");

		SharedPreferences settings2 = this.parent.activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);

		String baseUser = settings2.getString("user_name", null);
		
		// INVISIBLE, unlike GONE, keeps the buttons' space, so the row layout stays the same for
		// the logged-in user's own row.
		if (baseUser == null || userName.equals(baseUser)) {
			focusBtn.setVisibility(View.INVISIBLE);

			traceBtn.setVisibility(View.INVISIBLE);
		} else {

			focusBtn.setVisibility(View.VISIBLE);
			traceBtn.setVisibility(View.VISIBLE);
			
			// Focus
			if (focus.equals("Y")) {
				focusBtn.setText("取消");

				focusBtn.setBackgroundDrawable(this.parent.activity.getResources()
						.getDrawable(
								R.drawable.button_selected));

			} else if (focus.equals("N")) {

				focusBtn.setText("关注");

				focusBtn.setBackgroundDrawable(this.parent.activity.getResources()
						.getDrawable(
								R.drawable.button_normal));

			}

			// A new listener is made on every bind so it holds this row's position and flag. After
			// handleResult changes the flag, notifyDataSetChanged rebinds the row with the new
			// value.
			focusBtn.setOnClickListener(new FocusClickListener3(this, position, focus,
					userName, sessionId));

			// Trace
			if (track.equals("Y")) {
				traceBtn.setText("取消");

				traceBtn.setBackgroundDrawable(this.parent.activity.getResources()
						.getDrawable(
								R.drawable.button_selected));

			} else if (track.equals("N")) {

				traceBtn.setText("追踪");

				traceBtn.setBackgroundDrawable(this.parent.activity.getResources()
						.getDrawable(
								R.drawable.button_normal));

			}

			// No cookie is passed; the trace listener sends no request itself.
			traceBtn.setOnClickListener(new TraceClickListener4(this, position,
					track, userName));
		}
		
		return v;		
	}

}
