/*
 * Opens a user's personal page for the tapped ranking row, passing the whole loaded name list and
 * the page's paging state along with it.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.net.config.ApiPaths;

import java.util.ArrayList;
import java.util.Map;

final class BullRankItemClickListener implements OnItemClickListener {
	
	private final BullSumRankPage owner;

	BullRankItemClickListener(BullSumRankPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AnalyticsUtil.trackEvent2("牛人榜", "进入个人页", "进入个人页");
		
		// BullSumRankPage adds a footer but no header, so the adapter position indexes items
		// directly.
		String bullName = (String) ((Map) owner.items.get(position)).get("bullName");
		Intent intent = new Intent(owner.activity, UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", bullName);
		// Every loaded name is sent in list order, so the opened page gets the full set of names
		// shown in the list, not just the tapped one.
		ArrayList users = new ArrayList();
		for(int i=0;i<owner.items.size();i++){
			users.add(((Map)owner.items.get(i)).get("bullName"));
		}
		intent.putStringArrayListExtra("user_names", users);
		intent.putExtra("Source", UserPersonalHomePageActivity.SOURCE_BULL_MAN_NORMAL);
		intent.putExtra("UrlParam", ApiPaths.getIncomeRank2);		
		intent.putExtra("Type", "sum");		
		// Page number, page size and end flag describe how far this list has loaded, so together
		// with the URL path and type they let the opened page request more of the same ranking.
		intent.putExtra("PgNum", owner.pageNum);
		intent.putExtra("Count", owner.pageSize);
		intent.putExtra("LastPage", owner.reachedEnd);
		owner.activity.startActivityForResult(intent, 204);
	}
	
}
