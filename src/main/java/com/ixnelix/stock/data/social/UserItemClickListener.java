/*
 * Opens the personal home page of a tapped user in WinRatioUserList, passing the list's paging
 * state and the names of all loaded users as intent extras. The analytics category depends on the
 * hosting activity. MyFriendActivity starts the page for a result; other activities start it
 * plainly.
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

final class UserItemClickListener implements AdapterView.OnItemClickListener {
	final WinRatioUserList owner;

	UserItemClickListener(WinRatioUserList winratiouserlist) {
		owner = winratiouserlist;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		
		if (owner.activity instanceof MyFriendActivity) {
			AnalyticsUtil.trackEvent2("我的好友", "进入个人页", "进入个人页");
		} else {
			AnalyticsUtil.trackEvent2("用户个人主页", "进入个人页", "进入个人页");
		}

		// The ListView has a header view added in init, so item positions are shifted by one:
		// tapping the first user gives i = 1 and reads users.get(0).
		String s = (String) ((Map) owner.users.get(i - 1)).get("userName");

		Intent intent = new Intent(owner.activity,
				UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", s);
		intent.putExtra("UrlParam", ApiPaths.getFans);
		intent.putExtra("BaseUser", owner.getLabel());
		intent.putExtra("PgNum", owner.pageNum);
		intent.putExtra("Count", owner.pageCount);
		intent.putExtra("LastPage", owner.lastPage);
		intent.putExtra("Source",
				UserPersonalHomePageActivity.SOURCE_FRIEND_FANS);

		// Names are copied in list order, so index j in "user_names" matches users.get(j).
		ArrayList arraylist = new ArrayList();
		for (int j = 0; j < owner.users.size(); j++) {
			arraylist.add(((Map) owner.users.get(j)).get("userName"));
		}

		intent.putStringArrayListExtra("user_names", arraylist);

		// Only MyFriendActivity waits for a result, under request code 203.
		if (owner.activity instanceof MyFriendActivity) {
			owner.activity.startActivityForResult(intent,
					203);
		} else {
			owner.activity.startActivity(intent);
		}
	}
}
