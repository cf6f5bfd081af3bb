/*
 * Opens the tapped user's home page. It passes that user's name and every loaded name in list
 * order, along with the request path, type and paging values of this ranking.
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

final class BullRankItemClickListener2 implements AdapterView.OnItemClickListener {

	final AvgMonthRankList owner;
	BullRankItemClickListener2(AvgMonthRankList list) {
		owner=list;
	}
	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		String tname="牛人榜";
		String aname="进入个人页";
		String lable="进入个人页";
		AnalyticsUtil.trackEvent2(tname, aname, lable);
		// arg2 indexes dataList directly. This list has no header view and its footer is not
		// selectable, so positions match row indexes.
		String userName=(String)((Map)owner.dataList.get(arg2)).get("bullName");
		Intent intent=new Intent(owner.activity,UserPersonalHomePageActivity.class);
		intent.putExtra("user_name",userName);
		
		ArrayList bullNames=new ArrayList();
		for(int i=0;i<owner.dataList.size();i++) {
			bullNames.add(((Map)owner.dataList.get(i)).get("bullName"));
		}
		intent.putStringArrayListExtra("user_names",bullNames);
		intent.putExtra("Source",UserPersonalHomePageActivity.SOURCE_BULL_MAN_NORMAL);
		intent.putExtra("UrlParam",ApiPaths.getIncomeRank2);
		intent.putExtra("Type","avg_month");
		// pageNum is the next page to request, not the last one shown.
		intent.putExtra("PgNum",owner.pageNum);
		intent.putExtra("Count",owner.pageSize);
		intent.putExtra("LastPage",owner.lastPage);
		
		// Request code 204 identifies this launch when the result comes back to the activity.
		owner.activity.startActivityForResult(intent,204);
	}
}
