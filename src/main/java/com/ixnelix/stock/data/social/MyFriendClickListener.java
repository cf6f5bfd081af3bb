/*
 * Opens the personal page of a tapped followed user. It passes every loaded user name plus the
 * list's paging state (the followRank path, type, next page, page size and last-page flag) so the
 * page can continue the same list. Inside MyFriendActivity the page is started for a result under
 * code 203; elsewhere it is started plainly.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.ixnelix.stock.sm.MyFriendActivity;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.zenlato.net.config.ApiPaths;

import java.util.ArrayList;
import java.util.Map;

final class MyFriendClickListener implements AdapterView.OnItemClickListener {
	final MyFriendListFragment owner;

	MyFriendClickListener(MyFriendListFragment fair) {
		owner = fair;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// 第0行是列表头
		if (position > 0) {
			AnalyticsUtil.trackEvent2("我的好友","进入个人页","进入个人页");
			// List positions include the header, so position 1 maps to friends index 0.
			String userName = (String)((Map)owner.friends.get(position-1)).get("userName");
			Intent intent = new Intent(owner.activity, UserPersonalHomePageActivity.class);
			intent.putExtra("user_name",userName);
			ArrayList moreUsers = new ArrayList();
			for(int i=0;i<owner.friends.size();i++){
				moreUsers.add(((Map)owner.friends.get(i)).get("userName"));
			}
	        intent.putStringArrayListExtra("user_names", moreUsers);
	        
	        intent.putExtra("UrlParam",
		       ApiPaths.followRank);
	        intent.putExtra("BaseUser", owner.getLabel());
	        intent.putExtra("Type", "sum");
	        // pageNum already holds the next page to request, because load increments it after
	        // each send.
	        intent.putExtra("PgNum", owner.pageNum);
	        intent.putExtra("Count",owner.pageSize);
	        intent.putExtra("LastPage", owner.lastPage);
	        intent.putExtra("Source", UserPersonalHomePageActivity.SOURCE_FRIEND_TRACE_FOCUS);
	        
			if(owner.activity instanceof MyFriendActivity){
				MyBaseActivity mba = owner.activity;
				owner.activity.startActivityForResult(intent, 203);
			}else{
				owner.activity.startActivity(intent);
			}
		}
	}
}
