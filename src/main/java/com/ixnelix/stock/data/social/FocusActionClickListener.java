/*
 * Opens the personal page of the user in a tapped feed row. The Intent carries that user's name
 * and the names of every loaded row, in list order, so the page can step through them. The row's
 * userActionType picks the target: only type 0, or a missing or empty type, produces an Intent,
 * which is started for a result under request code 203.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.stat.AnalyticsUtil;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;

import java.util.ArrayList;
import java.util.Map;

final class FocusActionClickListener implements AdapterView.OnItemClickListener{
	final FocusActionListFragment owner;
    
    FocusActionClickListener(FocusActionListFragment fafl){
    	owner = fafl;
    }

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
		            long id) {
    	AnalyticsUtil.trackEvent2("我的好友","进入个人页","进入个人页");
		String userName = (String)((Map)owner.actions.get(position)).get("userName");
		ArrayList moreUsers = new ArrayList();
		// Names are collected in row order and duplicates are kept, so a user's index in
		// user_names equals its row position.
		for(int i=0;i<owner.actions.size();i++){
			moreUsers.add(((Map)owner.actions.get(i)).get("userName"));
		}
		String userActionType = (String)((Map)owner.actions.get(position)).get("userActionType");
		int actionType = 0;
		// A non-numeric type string makes Integer.parseInt throw NumberFormatException.
		if(userActionType!=null&&!"".equals(userActionType)){
			actionType = Integer.parseInt(userActionType);
		}
		ArrayList<Class> classes = null;
		// Any nonzero type leaves classes null, so the tap only records the analytics event.
		if(actionType==0){
			classes = new ArrayList<Class>();
			classes.add(UserPersonalHomePageActivity.class);
			classes.add(TradeRecordFragment.class);
		}
		
		if(classes!=null){
			Intent intent = new Intent(owner.activity, classes.get(0));
			intent.putExtra("user_name",userName);
			intent.putStringArrayListExtra("user_names", moreUsers);
			// Only the first class is launched; the second travels just as its simple name in the
			// simple_name extra.
			intent.putExtra("simple_name", classes.get(1).getSimpleName());
			owner.activity.startActivityForResult(intent, 203);
		}
    }
}
