/*
 * Starts a user search: stores the typed name in searchUserName, then either shows a message
 * dialog for an empty name or clears the result list and loads the first page.
 */
package com.ixnelix.stock.sm;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.zenlato.common.MessageHolder;

final class FinderSearchClickListener implements View.OnClickListener {
	final FinderActivity activity;
	FinderSearchClickListener(FinderActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		activity.searchUserName = activity.userNameInput.getText().toString();
		if(activity.searchUserName == null || "".equals(activity.searchUserName)){
			MessageHolder.message = "用户名不能为空！";
			// message dialog
			activity.showDialog(9999);
		}else{
			// clearList runs before loadNextPage so that results from an earlier search are
			// dropped before the new page arrives.
			activity.clearList();
			activity.loadNextPage();
		}
	}
}
