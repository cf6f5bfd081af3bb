package com.ixnelix.stock.sm;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.zenlato.ui.ToastUtil;

/**
 * Steps back to the previous user in userNames.
 */
final class UserPersonalPrevClickListener implements View.OnClickListener {

	final UserPersonalHomePageActivity activity;

	UserPersonalPrevClickListener(UserPersonalHomePageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		// userIndex stays within 0..size-1. At 0 nothing changes and a toast is shown instead.
		if (activity.userIndex > 0) {
			activity.userIndex = activity.userIndex - 1;
			// userName is updated before refreshHeader so the refresh shows the new user.
			activity.userName = (String) activity.userNames.get(activity.userIndex);
			activity.refreshHeader();
		} else {
			ToastUtil.showShort(activity,
					"当前是首个用户，无法再左移！");
		}
	}

}
