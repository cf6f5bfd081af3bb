/*
 * Sends a follow or unfollow request for one row's user, chosen by the focus flag captured when
 * the row was bound. Before sending, it records the row position in the owner page's
 * selectedIndex. It then hands the owner page and a request code to RequestTask, with the URL and
 * the stored cookie as the two execute parameters.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.ixnelix.stock.net.RequestTask;

import java.net.URLEncoder;

final class FocusToggleListener implements View.OnClickListener{
	
	final BullManAdapter owner;
	final int position;
	final String focusState;
	final String userName;
	final String cookie;
	
	FocusToggleListener(final BullManAdapter bullManAdapter,final int position,final String focusState,final String userName,final String cookie){
		this.owner = bullManAdapter;
		this.position = position;
		this.focusState = focusState;
		this.userName = userName;
		this.cookie = cookie;
		
	}
	
	@Override
	public final void onClick(final View v) {
		Animation hyperspaceJump = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click);		
		v.startAnimation(hyperspaceJump);
		
		AnalyticsUtil.trackEvent2("牛人榜", "关注按钮点击", "关注按钮点击");
		// selectedIndex is set before the task is created, so it already holds this row when the
		// request starts.
		owner.owner.selectedIndex = position;
		// Only "Y" unfollows. "N", null or any other flag sends a follow request, and "Y".equals
		// needs no null check.
		if("Y".equals(focusState)){
			StringBuffer sb = new StringBuffer();
			// The URL is built as server address, then API path, then uname= with the encoded
			// name. The one-argument URLEncoder.encode uses the platform default charset and turns
			// a space into "+".
			sb.append(ServerConfig.getHttpAddress(owner.owner.activity)).append(ApiPaths.unfollow)
			.append("uname=").append(URLEncoder.encode(userName));
			// 412: unfollow request
			RequestTask requestInfo = new RequestTask(owner.owner,412);
			// The cookie may be null when none was stored under "cookie" in the preferences.
			requestInfo.execute(new String[] { sb.toString() ,cookie });
		}else {
			StringBuffer sb = new StringBuffer();
			sb.append(ServerConfig.getHttpAddress(owner.owner.activity)).append(ApiPaths.follow)
			.append("uname=").append(URLEncoder.encode(userName));
			// 411: follow request
			RequestTask requestInfo = new RequestTask(owner.owner,411);
			requestInfo.execute(new String[] { sb.toString() ,cookie });
		}
	}

}
