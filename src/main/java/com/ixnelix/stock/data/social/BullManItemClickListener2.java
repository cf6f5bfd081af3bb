/*
 * Opens the personal home page for the tapped row of the week ranking. It passes that row's
 * userName and the userName of every loaded row in item order. Unlike the accuracy listener, it
 * adds no paging extras.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.ArrayList;
import java.util.Map;

final class BullManItemClickListener2 implements AdapterView.OnItemClickListener {
	
	final BullWeekRankPage owner;
	
	BullManItemClickListener2(BullWeekRankPage weekRank){
		this.owner = weekRank;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		AnalyticsUtil.trackEvent2("牛人榜", "进入个人页", "进入个人页");
		// The list has a header row, so item positions are shifted by one
		@SuppressWarnings("unchecked")
		Map<String, Object> selectedItem = (Map<String, Object>) owner.items.get(position-1);//key: userName
		String userName = (String)selectedItem.get("userName");
		Intent intent = new Intent(owner.activity,UserPersonalHomePageActivity.class);
		intent.putExtra("user_name",userName);
		ArrayList<String> userNames = new ArrayList<String>();
		for(int i=0;i<owner.items.size();i++){
			userNames.add((String)((Map) owner.items.get(i)).get("userName"));
		}
		intent.putStringArrayListExtra("user_names", userNames);
		
		owner.activity.startActivityForResult(intent,204);
	}

}
