/*
 * Opens the personal home page of a tapped user. It passes every loaded user name plus the ranking
 * request's parameters and paging state along with the tapped name. Positions are shifted by one
 * because init adds a header row.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.sm.MyFriendActivity;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.net.config.ApiPaths;

import java.util.ArrayList;
import java.util.Map;

final class FollowerItemClickListener implements AdapterView.OnItemClickListener {
	
	final FollowerListFragment parent;
	
	FollowerItemClickListener(FollowerListFragment parent) {
		this.parent = parent;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long l) {
		// Position 0 is the header added in init, so data rows start at position 1. A tap at
		// position 3 opens items[2].
		if (position > 0) {
			AnalyticsUtil.trackEvent2("我的好友","进入个人页","进入个人页");

			String selectedUserName = (String) ((Map) this.parent.items.get(position - 1))
					.get("userName");

			Intent intent = new Intent(this.parent.activity,
					UserPersonalHomePageActivity.class);

			intent.putExtra("user_name", selectedUserName);

			// Collects the names of every loaded page in list order, not just the tapped row.
			ArrayList userList = new ArrayList();
			for (int i = 0; i < this.parent.items.size(); i++) {
				userList.add(((Map) this.parent.items.get(i)).get("userName"));
			}

			intent.putStringArrayListExtra("user_names", userList);
			// Path, type "sum", page number, count and lastPage are the same values load() uses
			// for its ranking request.
			intent.putExtra("UrlParam", ApiPaths.traceRank);
			intent.putExtra("BaseUser", this.parent.getLabel());
			intent.putExtra("Type", "sum");
			intent.putExtra("PgNum", this.parent.pageNum);
			intent.putExtra("Count", this.parent.pageSize);
			intent.putExtra("LastPage", this.parent.lastPage);
			intent.putExtra("Source", UserPersonalHomePageActivity.SOURCE_FRIEND_TRACE_FOCUS);

			// MyFriendActivity hosts start the page for a result with request code 203; any other
			// host starts it without a result.
			if (this.parent.activity instanceof MyFriendActivity) {
				((MyFriendActivity) this.parent.activity).startActivityForResult(intent, 203);
			} else {
				this.parent.activity.startActivity(intent);
			}
		}		
	}
}
