/*
 * On a row click, logs an analytics event and opens UserPersonalHomePageActivity for that row's
 * name. It passes every loaded name plus the owner's sort, page number, page size and noMore, so
 * that page can keep paging the same ranking. The result comes back with request code 204.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.net.config.ApiPaths;

import java.util.ArrayList;
import java.util.Map;

final class BullSortItemClickListener implements AdapterView.OnItemClickListener{
	final BullSortPage owner;

	BullSortItemClickListener(final BullSortPage owner){
		this.owner = owner;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		AnalyticsUtil.trackEvent2("牛人榜", "进入个人页", "进入个人页");
		
		String bullName = (String)((Map)owner.items.get(position)).get("bullName");
		
		Intent intentToPage = new Intent(owner.activity, UserPersonalHomePageActivity.class);
		intentToPage.putExtra("user_name", bullName);
		//传递名单
		ArrayList userNames = new ArrayList();
		for(int i = 0; i < owner.items.size(); i++){
			userNames.add(((Map)owner.items.get(i)).get("bullName"));
		}
		intentToPage.putStringArrayListExtra("user_names", userNames);
		
		//传递数据源
		intentToPage.putExtra("Source", UserPersonalHomePageActivity.SOURCE_BULL_MAN_SELECTED);
		intentToPage.putExtra("UrlParam", ApiPaths.getSelNiuren2);
		intentToPage.putExtra("Type", owner.sortParam);
		// pageNum is already the next page to fetch, because BullSortPage.load adds one after
		// sending.
		intentToPage.putExtra("PgNum",owner.pageNum);
		intentToPage.putExtra("Count", owner.pageSize);
		intentToPage.putExtra("LastPage",owner.noMore);
		
		owner.activity.startActivityForResult(intentToPage, 204);
	}

}
