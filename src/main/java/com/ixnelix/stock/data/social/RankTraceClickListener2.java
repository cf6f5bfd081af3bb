/*
 * Handles a tap on a trace button in a row bound by BullManSelectAdapter2. A row already traced
 * ("Y") gets dialog 8006, after BullManActivity is tagged with the user name. Any other row has
 * TraceDialogs send a trace request on the owner's behalf.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.sm.BullManActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class RankTraceClickListener2 implements View.OnClickListener {
	
	final BullManSelectAdapter2 adapter;
	
	final String userName;
	
	final String track;
	
	final int position;
	
	RankTraceClickListener2(BullManSelectAdapter2 frame,int position, String track, String userName){
		this.adapter = frame;
		this.position = position;
		this.track = track;
		this.userName = userName;
	}

	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this.adapter.owner.activity,
				R.anim.image_view_click));

		AnalyticsUtil.trackEvent2("牛人榜","追踪按钮点击","追踪按钮点击");

		// Recorded before either branch, so the dialog path and the request path both see this
		// row.
		this.adapter.owner.position = position;

		if ("Y".equals(track)) {

			if (this.adapter.owner.activity instanceof BullManActivity) {
				// dialogTag is static and is set before showDialog, so the user name is in place
				// when dialog 8006 is created.
				BullManActivity.dialogTag = userName;
			}

			this.adapter.owner.activity.showDialog(8006);

		} else {

			// Send the trace request
			TraceDialogs.sendTraceRequest(this.adapter.owner,this.adapter.owner.activity, userName);
		}
	}
}
