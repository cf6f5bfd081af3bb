/*
 * Handles a tap on a row's track button. It records the row in the owner's currentIndex, then
 * either shows dialog 8006 for an already tracked user or sends a track request through
 * TraceDialogs with the owner as receiver, so the reply arrives in the owner's handleResult.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.sm.BullManActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class TraceClickListener5 implements View.OnClickListener {
	final int position;
	final String traceState;
	final String userName;
	final BullRankAdapter2 adapter;
	TraceClickListener5(BullRankAdapter2 adapter,int position,String traceState,String userName){
		this.adapter=adapter;
		this.position=position;
		this.traceState=traceState;
		this.userName=userName;
	}
	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(adapter.owner.activity, R.anim.image_view_click));
		String tname="牛人榜";
		String aname="追踪按钮点击";
		String lable="追踪按钮点击";
		AnalyticsUtil.trackEvent2(tname, aname, lable);
		
		adapter.owner.currentIndex = position;
		// When the activity is a BullManActivity, the user's name is stored in dialogTag before
		// dialog 8006 is shown.
		if ("Y".equals(traceState)) {
			if(adapter.owner.activity instanceof BullManActivity) {
				((BullManActivity)adapter.owner.activity).dialogTag=userName;
			}
			adapter.owner.activity.showDialog(8006);
		} else {
			TraceDialogs.sendTraceRequest(adapter.owner,adapter.owner.activity,userName);
		}
	}
}
