/*
 * Opens the personal home page for the tapped row of the accuracy ranking and logs an analytics
 * event first. The intent carries the tapped name and every loaded row's name in list order. It
 * also carries the owner page's page number, page size and no-more flag, so the opened page can
 * keep paging through the same ranking.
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

final class AccuracyItemClickListener implements AdapterView.OnItemClickListener {
	
	final BullAccuracyPage owner;
	
	AccuracyItemClickListener(BullAccuracyPage bullAccuracyPage){
		this.owner = bullAccuracyPage;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		AnalyticsUtil.trackEvent2("牛人榜", "进入个人页", "进入个人页");
		@SuppressWarnings("unchecked")
		Map<String, Object> selectedItem = (Map<String, Object>) owner.items.get(position);//key: bullName
		String userName = (String)selectedItem.get("bullName");
		Intent intent = new Intent(owner.activity,UserPersonalHomePageActivity.class);
		intent.putExtra("user_name",userName);
		
		ArrayList<String> userNames = new ArrayList<String>();
		// Names are collected for every loaded row, not only the visible ones, in item order. A
		// row without bullName adds null at its place.
		for(int i=0;i<owner.items.size();i++){
			userNames.add((String)((Map) owner.items.get(i)).get("bullName"));
		}
		intent.putStringArrayListExtra("user_names", userNames);
		// Paging state so the personal page can continue through the ranking
		intent.putExtra("Source", UserPersonalHomePageActivity.SOURCE_BULL_MAN_NORMAL);
		intent.putExtra("UrlParam", ApiPaths.getIncomeRank2);
		intent.putExtra("Type", "accuracy");
		intent.putExtra("PgNum", owner.pageNum);
		intent.putExtra("Count", owner.pageSize);
		intent.putExtra("LastPage", owner.noMore);
		owner.activity.startActivityForResult(intent,204);
	}	

	
}
