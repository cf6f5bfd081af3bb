package com.ixnelix.stock.sm;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.zenlato.ui.ToastUtil;

/**
 * Steps forward through userList, loading more when the end is reached.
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
		// requested unless isLast is set.
		if (activity.userIndex < activity.userList.size() - 1) {
			activity.userIndex = activity.userIndex + 1;
			activity.userName = (String) activity.userList.get(activity.userIndex);
			activity.refreshCurrentUser();
		} else if (UserPersonalHomePageActivity.MODE_ONE.equals(activity.mode) ||
				UserPersonalHomePageActivity.MODE_TWO.equals(activity.mode)) {
			// at the end of the loaded users: fetch the next page for the current mode
			if (!activity.isLast) {
				activity.loadNextPage();
			} else {
				ToastUtil.showShort(activity.context,
						"当前已是最后一条数据！");
			}
		} else if (UserPersonalHomePageActivity.MODE_THREE.equals(activity.mode)) {
			// Modes three and four use their own loaders. In any other mode, nothing happens at
			// the end of the list.
			if (!activity.isLast) {
				activity.loadNextForModeThree();
			} else {
				ToastUtil.showShort(activity.context,
						"当前已是最后一条数据！");
			}
		} else if (UserPersonalHomePageActivity.MODE_FOUR.equals(activity.mode)) {
			if (!activity.isLast) {
				activity.loadNextForModeFour();
			} else {
				ToastUtil.showShort(activity.context,
						"当前已是最后一条数据！");
			}
		}
	}

}
