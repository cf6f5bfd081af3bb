/*
 * Handles the track button of a ranking row: records the row on the page, then either opens a
 * dialog to stop tracking or sends a new track request, depending on the flag captured at bind
 * time.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.sm.BullManActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class TraceClickListener implements OnClickListener {
	
	private final BullRankAdapter owner;
	
	private final int position;
	private final String trackFlag;
	private final String userName;

	TraceClickListener(BullRankAdapter owner, int position, String trackFlag,
		String userName) {
		this.owner = owner;
		this.position = position;
		this.trackFlag = trackFlag;
		this.userName = userName;
	}

	@Override
	public final void onClick(View button) {
		
		button.startAnimation(AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click));
		
		AnalyticsUtil.trackEvent2("牛人榜", "追踪按钮点击", "追踪按钮点击");
		
		// Set first so the page's handleResult updates this row when the track or stop-track
		// response arrives.
		owner.owner.selectedIndex = position;
		
		// "Y" means already tracked, so dialog 8006 is shown to stop tracking, with the name
		// stored in BullManActivity.dialogTag when the activity is of that type; any other flag
		// starts tracking through TraceDialogs.sendTraceRequest, with the page as owner.
		if("Y".equals(trackFlag)){
			if(owner.owner.activity instanceof BullManActivity)
				BullManActivity.dialogTag = userName;
			owner.owner.activity.showDialog(8006);
		} else{
			TraceDialogs.sendTraceRequest(owner.owner, owner.owner.activity, userName);
		}		
	}
	
}
