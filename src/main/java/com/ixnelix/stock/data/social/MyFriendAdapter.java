/*
 * Renders each followed user as a ranked row with a 1-based index, a name and a win ratio coloured
 * by its sign. For anyone other than the logged-in user, the row also gets follow and trace
 * buttons. The row data comes from the owner's friends list, and the login name in shared
 * preferences decides whether the buttons appear. Button labels follow the "Y"/"N" focus and track
 * strings, and each listener captures the row position and current status so the fragment can
 * write the request result back into the same map.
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

final class MyFriendAdapter extends SimpleAdapter{
	
	final MyFriendListFragment owner;
	private List friends = null;
    private String friendKeys[] = null;
    private int viewIds[] = null;

	public MyFriendAdapter(MyFriendListFragment mfl, Context context, List friends, String friendKeys[], int viewIds[]){
		super(context, friends, R.layout.bull_man_row, friendKeys, viewIds);
		owner = mfl;
		this.friendKeys = friendKeys;
		this.friends = friends;
		this.viewIds = viewIds;
	}
	
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent){
		View view = super.getView(position, convertView, parent);
		SharedPreferences settings = owner.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
    	final String cookie = settings.getString("cookie", null);
    	
    	TextView indexTV = (TextView)view.findViewById(R.id.index);
    	// parseFriends stores no "index" value, so the position is written here; row 0 shows "1".
    	indexTV.setText((position+1)+"");
    	
    	TextView winRatio = (TextView)view.findViewById(R.id.win_ratio);
    	String ratio = (String)((Map)owner.friends.get(position)).get("winRatio");
    	// parseFriends appends "%", so the last character is dropped before parsing. For example,
    	// "-3.5%" becomes -3.5 and gets the down colour; zero gets the plain text colour.
    	double ratioValue = Double.parseDouble(ratio.substring(0,ratio.length()-1));
        if(ratioValue>0){ //涨
        	winRatio.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
        }else if(ratioValue<0){
        	winRatio.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
        }else{
        	winRatio.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
        }
    	
    	Button fButton = (Button)view.findViewById(R.id.focus);
        final String focusStatus = (String)((Map)owner.friends.get(position)).get("focus");
        Button tButton = (Button)view.findViewById(R.id.trace);
        final String traceStatus = (String)((Map)owner.friends.get(position)).get("track");
        final String userName = (String)((Map)owner.friends.get(position)).get("userName");
        SharedPreferences settings1 = owner.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String loginUserName = settings1.getString("user_name", null);
        // 未登录或是本人时不显示关注、追踪按钮
        if(loginUserName==null||userName.equals(loginUserName)){
        	fButton.setVisibility(View.INVISIBLE);
            tButton.setVisibility(View.INVISIBLE);
        }else{
        	fButton.setVisibility(View.VISIBLE);
            tButton.setVisibility(View.VISIBLE);
        	// A status other than "Y" or "N" leaves the button's text and background as the reused
        	// view already had them.
        	if(focusStatus.equals("Y")){
            	fButton.setText("取消");
            	fButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
            }else if(focusStatus.equals("N")){
            	fButton.setText("关注");
            	fButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
            }
            // A new listener is created on every bind, so the captured position and status match
            // this row even when convertView is recycled.
            fButton.setOnClickListener(new FollowClickListener(this, position, focusStatus, userName, cookie));
            
            if(traceStatus.equals("Y")){
            	tButton.setText("取消");
            	tButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_selected));
            }else if(traceStatus.equals("N")){
            	tButton.setText("追踪");
            	tButton.setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.button_normal));
            }
            // The track value shown here is set to "Y" by the fragment after reply 433 and to "N"
            // after reply 434.
            tButton.setOnClickListener(new TraceClickListener3(this, position, traceStatus, userName));
        }
        
		return view;
	}
}
