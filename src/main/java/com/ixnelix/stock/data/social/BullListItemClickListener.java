package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.widget.AdapterView;

import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.zenlato.net.config.ApiPaths;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Opens the tapped ranking user's page. It passes the names and paging state so that page can keep
 * walking the same ranking.
 */
final class BullListItemClickListener implements
		AdapterView.OnItemClickListener {
	final BullManListFragment2 owner;
	
	BullListItemClickListener(final BullManListFragment2 owner) {
		this.owner = owner;
	}
	/**
	 * Called when a view has been clicked.
	 * 
	 * @param parent
	 *            the AdapterView where the click happened.
	 * @param view
	 *            the view that was clicked within the AdapterView.
	 * @param position
	 *            the position of the view in the list.
	 * @param id
	 *            the row id of the item that was clicked.
	 */
	@Override
	public final void onItemClick(android.widget.AdapterView parent,
			android.view.View view, int position, long id) {
		AnalyticsUtil.trackEvent2("牛人榜","进入个人页","进入个人页");
		// The non-selectable footer comes last, so position indexes bullList directly with no
		// offset.
		String userName = (String) ((Map) owner.bullList
				.get(position)).get("bullName");
		Intent i = new Intent(owner.activity,
				UserPersonalHomePageActivity.class);
		i.putExtra("user_name", userName);
		// Names are collected in bullList order to match the ranking shown.
		ArrayList userNames = new ArrayList();
		for (int k = 0; k < owner.bullList.size(); k++) {
			userNames.add(((Map) owner.bullList.get(k))
					.get("bullName"));
		}
		i.putStringArrayListExtra("user_names", userNames);
		
		// Passes the query and the current paging state. PgNum is already the next page to
		// request, because load() increments after use.
		i.putExtra("Source", UserPersonalHomePageActivity.SOURCE_BULL_MAN_NORMAL);
		
		i.putExtra("UrlParam", ApiPaths.getIncomeRank2);
		
		i.putExtra("Type", "month");
		
		i.putExtra("PgNum", owner.pageNum);
		
		i.putExtra("Count", owner.pageSize);
		
		i.putExtra("LastPage", owner.lastPage);
		
		owner.activity.startActivityForResult(i, 204);
	}
}
