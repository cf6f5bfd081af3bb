/*
 * Opens a user's personal page when a ranking row is tapped, after logging an analytics event. It
 * reads the tapped row's userName from the fragment's items list and also passes every loaded
 * name. The page is started for a result, so the fragment's activity receives the reply under
 * request code 204.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.stat.AnalyticsUtil;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;

import java.util.ArrayList;
import java.util.Map;

final class BullManItemClickListener implements AdapterView.OnItemClickListener {
	final BullManListFragment fragment;

	BullManItemClickListener(BullManListFragment bullManListFragment) {
		this.fragment = bullManListFragment;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		AnalyticsUtil.trackEvent2("牛人榜", "进入个人页", "进入个人页");
		// Position 0 of the list is the header row, so list position 1 maps to items index 0.
		String userName = (String) ((Map) fragment.items.get(position  - 1))
				.get("userName");
		Intent Intent = new Intent(fragment.activity,
				UserPersonalHomePageActivity.class);
		Intent.putExtra("user_name", userName);
		ArrayList al = new ArrayList();
		for (int i = 0; i < fragment.items.size(); i++) {
			al.add(((Map) fragment.items.get(i)).get("userName"));
		}
		Intent.putStringArrayListExtra("user_names", al);
		fragment.activity.startActivityForResult(Intent, 204);

	}
}
