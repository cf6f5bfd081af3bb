/*
 * Opens the personal home page of a tapped finder result, passing the tapped user name and the
 * names of every listed user.
 */
package com.ixnelix.stock.sm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Map;

final class FinderItemClickListener implements AdapterView.OnItemClickListener{
	final FinderActivity activity;

	FinderItemClickListener(FinderActivity activity){
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView av, View view, int position, long id) {
		// position indexes activity.users directly, so each entry must be a map whose "userName"
		// value is a String.
		Map<String, Object> map = (Map<String, Object>)(activity.users.get(position));
		String temp = (String)(map.get("userName"));

		Intent intent = new Intent(activity, UserPersonalHomePageActivity.class);
		intent.putExtra("user_name", temp);
		// all listed user names, so the home page can page through them
		ArrayList userNames = new ArrayList();
		// The order follows activity.users, so the tapped name sits at the same position in this
		// list as the tapped row.
		for(int i = 0; i < activity.users.size(); i++){
			userNames.add(((Map)activity.users.get(i)).get("userName"));
		}
		intent.putStringArrayListExtra("user_names", userNames);
		activity.startActivity(intent);
	}
}
