/*
 * Handles a tap by playing the click animation on the tapped view. Then, only when the owning page
 * returns a non-null WatchlistGroups, it passes the page context, those groups and the stored
 * title, text and url to GroupHelper.addStockToGroups.
 */
package com.ixnelix.stock.action;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.WatchlistGroups;

final class ShareClickListener implements View.OnClickListener {
	final SharePanel owner;
	final String shareUrl;
	final String shareText;
	final String shareTitle;
	ShareClickListener(SharePanel panel, String title, String text, String url) {
		owner = panel;
		shareTitle = title;
		shareText = text;
		shareUrl = url;
	}
	public final void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(owner.page.context, R.anim.image_view_click);
		v.startAnimation(animation);
		WatchlistGroups groups = owner.page.getWatchlistGroups();
		if (groups != null) GroupHelper.addStockToGroups(owner.page.context, groups, shareTitle, shareText, shareUrl);
	}
}
