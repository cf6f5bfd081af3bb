/*
 * Binds each row of the week ranking list. SimpleAdapter first binds its keys to views; this code
 * then writes a 1-based rank, colours the win ratio by sign, and sets up the follow and trace
 * buttons. The buttons depend on the user name and cookie stored in the USER_INFORMATION
 * preferences and on the row's focus and track flags. The click listeners created here get this
 * adapter, the row position, the flag and the user name, so they can reach the owner page's
 * activity and state.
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

final class BullManAdapter extends SimpleAdapter{
	
	final BullWeekRankPage owner;
	
	public BullManAdapter(final BullWeekRankPage weekRank,final Context context, final List<Map<String, Object>> items,final String[] keys, final int[] itemIds) {		
		super(context, items, R.layout.bull_man_row, keys, itemIds);
		this.owner = weekRank;
		KEYS = keys;
		ITEMS = items;
		ITEMIDS = itemIds;
	}

	@Override
	public final View getView(final int position,final View convertView,final ViewGroup parent){
		// super.getView fills the mapped fields first. The code below then adds to that view,
		// reading row data from owner.items at the same position.
		final View view = super.getView(position, convertView, parent);
			
		SharedPreferences sharedPreferences = owner.activity.getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE);
		String cookie = sharedPreferences.getString("cookie", null);		
		
		//Display the row number
		((TextView)view.findViewById(R.id.index)).setText(""+(position+1));
		
		//Set color of the winning ratio
		TextView winningRatio = (TextView)view.findViewById(R.id.win_ratio);
		String winningRatioStr = (String) ((Map) owner.items.get(position)).get("winRatio");
		// The last character is dropped before parsing. For example, "12.5%" parses to 12.5 and
		// takes the up colour, "-3%" takes the down colour, and "0%" takes the neutral text
		// colour. A remainder that is not a number makes parseDouble throw NumberFormatException.
		double ratio = Double.parseDouble(winningRatioStr.substring(0,winningRatioStr.length()-1));
		if(ratio>0.00){
			winningRatio.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
		}else if(ratio<0.00){
			winningRatio.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
		}else{
			winningRatio.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
		}
		
		Button focusButton = (Button) view.findViewById(R.id.focus);
		String focusState = (String) ((Map) owner.items.get(position)).get("focus");//"Y"(followed already)/"N"(haven't followed)
		Button traceButton = (Button) view.findViewById(R.id.trace);
		String traceState = (String) ((Map) owner.items.get(position)).get("track");//"Y"(tracked already)/"N"(haven't tracked)
		String userName = (String) ((Map) owner.items.get(position)).get("userName");
		
		final SharedPreferences theSharedPreferences = owner.activity.getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE);
		String theUserName = theSharedPreferences.getString("user_name", null);
		
		// Without a logged-in user the "关注"/"追踪" buttons ask to log in; on the user's own row they are hidden
		if(theUserName == null){
			focusButton.setVisibility(View.VISIBLE);
			traceButton.setVisibility(View.VISIBLE);
			
			focusButton.setOnClickListener(new FocusLoginPromptListener(this));
			traceButton.setOnClickListener(new TraceLoginPromptListener(this));
		}else{
			// On the user's own row the buttons are made INVISIBLE rather than GONE, so they keep
			// their space in the row layout.
			if(userName.equals(theUserName)){
				focusButton.setVisibility(View.INVISIBLE);
				traceButton.setVisibility(View.INVISIBLE);
			}else{
				focusButton.setVisibility(View.VISIBLE);
				traceButton.setVisibility(View.VISIBLE);

				// A flag other than "Y" or "N" leaves the button's text and background as the view
				// already showed them, but a listener is still attached below.
				if(focusState.equals("Y")){
					//Change button text between: 关注 & 取消
					focusButton.setText("取消");
					focusButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
				} else if (focusState.equals("N")){
					//Change button text between: 关注 & 取消
					focusButton.setText("关注");
					focusButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));			
				}
				// The listener captures the flag as it is read now, so a click sends the request
				// for this state. A click sends the opposite request only after the row is bound
				// again with a changed flag in owner.items.
				focusButton.setOnClickListener(new FocusToggleListener(this,position,focusState,userName,cookie));
				
				if(traceState.equals("Y")){
					//Change button text between: 追踪 & 取消
					traceButton.setText("取消");
					traceButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
				} else if (traceState.equals("N")){
					//Change button text between: 追踪 & 取消
					traceButton.setText("追踪");
					traceButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));			
				}
				traceButton.setOnClickListener(new TraceToggleListener(this,position,traceState,userName));			
			}
		}
		return view;
	}
	
	/**
	 * These copies of the constructor arguments are not read in getView, which goes through
	 * owner.items instead.
	 */
	private String[] KEYS;
	private int[] ITEMIDS;
	private List<Map<String, Object>> ITEMS;
		
}
