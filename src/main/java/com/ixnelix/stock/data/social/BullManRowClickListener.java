package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.widget.AdapterView;

import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Handles taps on a ranking row. It opens the tapped user's personal page and passes along every
 * name currently loaded.
 */
final class BullManRowClickListener implements
		AdapterView.OnItemClickListener {
	final WinRatioRankList owner;
	
	BullManRowClickListener(final WinRatioRankList owner) {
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
		// List positions are one ahead of dataList indices, so position 1 reads entry 0.
		String userName = (String) ((Map) owner.dataList
				.get(position - 1)).get("userName");
		Intent i = new Intent(owner.activity,
				UserPersonalHomePageActivity.class);
		i.putExtra("user_name", userName);
		// Names are collected in dataList order, so the page receives the whole loaded ranking
		// along with the tapped name.
		ArrayList userNames = new ArrayList();
		for (int k = 0; k < owner.dataList.size(); k++) {
			userNames.add(((Map) owner.dataList.get(k))
					.get("userName"));
		}
		i.putStringArrayListExtra("user_names", userNames);
		// The result comes back to owner.activity with request code 204.
		owner.activity.startActivityForResult(i, 204);
	}
}
