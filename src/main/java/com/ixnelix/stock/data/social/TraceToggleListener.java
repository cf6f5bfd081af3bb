/*
 * Starts or cancels tracing of one row's user, chosen by the track flag captured when the row was
 * bound. It records the row position in the owner page's selectedIndex first.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.sm.BullManActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.ixnelix.stock.action.TraceDialogs;

final class TraceToggleListener implements View.OnClickListener{
	
	
	final BullManAdapter owner;
	final int position;
	final String traceState;
	final String userName;
	
	TraceToggleListener(final BullManAdapter bullManAdapter,final int position,final String traceState,final String userName){
		this.owner = bullManAdapter;
		this.position = position;
		this.traceState = traceState;
		this.userName = userName;
	}
	
	
	@Override
	public final void onClick(final View v) {
		Animation hyperspaceJump = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click);		
		v.startAnimation(hyperspaceJump);
		
		AnalyticsUtil.trackEvent2("牛人榜", "追踪按钮点击", "追踪按钮点击");
		owner.owner.selectedIndex = position;
		if("Y".equals(traceState)){
			// The user name reaches the cancel dialog through the static BullManActivity.dialogTag
			// only when the host is that activity. In any other host the dialog is shown without
			// setting it.
			if(owner.owner.activity instanceof BullManActivity){
				BullManActivity.dialogTag = userName;
			}
			// Dialog confirming the cancellation of the trace
			owner.owner.activity.showDialog(8006);			
		}else{
			// Any flag other than "Y", including null, starts a trace through TraceDialogs,
			// passing the owner page, its activity and the row's user name.
			TraceDialogs.sendTraceRequest(owner.owner,owner.owner.activity,userName);
		}	
	}
	
}
