/*
 * Sends a follow or unfollow request for one ranking row, chosen by the focus flag captured when
 * the row was bound, and records the row so the page can update it when the response arrives.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

final class FocusClickListener implements OnClickListener {
	
	private final BullRankAdapter owner;
	
	/**
	 * Position, flag, name and cookie are fixed when the adapter binds the row, so a click acts on
	 * the state shown at that time.
	 */
	private final int position;
	private final String focusFlag;
	private final String userName;
	private final String cookie;

	FocusClickListener(BullRankAdapter owner, int position, String focusFlag,
		String userName, String cookie) {
		this.owner = owner;
		this.position = position;
		this.focusFlag = focusFlag;
		this.userName = userName;
		this.cookie = cookie;
	}

	@Override
	public final void onClick(View button) {
		
		button.startAnimation(AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click));
		
		AnalyticsUtil.trackEvent2("牛人榜", "关注按钮点击", "关注按钮点击");
		
		button.startAnimation(AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click));
		
		// Set before the request so BullSumRankPage.handleResult flips the focus flag of this row,
		// not another.
		owner.owner.selectedIndex = position;
		// "Y" means already followed, so it sends unfollow under code 412; any other value sends
		// follow under code 411, and both responses go to the page's handleResult.
		if("Y".equals(focusFlag)){
			StringBuffer bul = new StringBuffer()
			.append(ServerConfig.getHttpAddress(owner.owner.activity)).append(ApiPaths.unfollow)
			.append("uname=").append(URLEncoder.encode(userName));
			new RequestTask(owner.owner, 412).execute(new String[]{bul.toString(), cookie});
		} else{
			StringBuffer bul = new StringBuffer()
			.append(ServerConfig.getHttpAddress(owner.owner.activity)).append(ApiPaths.follow)
			.append("uname=").append(URLEncoder.encode(userName));
			new RequestTask(owner.owner, 411).execute(new String[]{bul.toString(), cookie});
			
		}
	}
	
}
