package com.ixnelix.stock.sm;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.zenlato.ui.ToastUtil;

/**
 * Steps forward through userNames, loading more when the end is reached.
 */
final class UserPersonalNextClickListener implements View.OnClickListener {

	final UserPersonalHomePageActivity activity;

	UserPersonalNextClickListener(UserPersonalHomePageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		// For example, with 20 loaded users, indexes 0 to 18 step forward. At 19 more data is
		// requested unless lastPage is set.
		if (activity.userIndex < activity.userNames.size() - 1) {
			activity.userIndex = activity.userIndex + 1;
			activity.userName = (String) activity.userNames.get(activity.userIndex);
			activity.refreshHeader();
		} else if (UserPersonalHomePageActivity.SOURCE_BULL_MAN_NORMAL.equals(activity.source) ||
				UserPersonalHomePageActivity.SOURCE_BULL_MAN_SELECTED.equals(activity.source)) {
			// at the end of the loaded users: fetch the next page for the current source
			if (!activity.lastPage) {
				activity.requestUserList();
			} else {
				ToastUtil.showShort(activity.self,
						"当前已是最后一条数据！");
			}
		} else if (UserPersonalHomePageActivity.SOURCE_FRIEND_FANS.equals(activity.source)) {
			// Fans and trace/focus sources use their own loaders. In any other source, nothing happens at
			// the end of the list.
			if (!activity.lastPage) {
				activity.requestFollowingUsers();
			} else {
				ToastUtil.showShort(activity.self,
						"当前已是最后一条数据！");
			}
		} else if (UserPersonalHomePageActivity.SOURCE_FRIEND_TRACE_FOCUS.equals(activity.source)) {
			if (!activity.lastPage) {
				activity.requestTraceUsers();
			} else {
				ToastUtil.showShort(activity.self,
						"当前已是最后一条数据！");
			}
		}
	}

}
