/*
 * Handles the trace button on a friend-list row. It animates the button, logs an analytics event
 * and records the row position on the adapter's owner. A traceFlag of "Y" shows dialog 8006, first
 * storing the user name in the static dialogTag when the activity is a MyFriendActivity. Any other
 * flag sends a trace request through TraceDialogs.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.sm.MyFriendActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class TraceClickListener3 implements View.OnClickListener{
	
	final MyFriendAdapter owner;
	final int position;
	final String traceFlag;
	final String username;
	
	TraceClickListener3(MyFriendAdapter owner,int position,String traceFlag,String username){
		this.owner = owner;
		this.position = position;
		this.traceFlag = traceFlag;
		this.username = username;
	}

	@Override
	public final void onClick(View v) {
		Animation anim = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click);
		v.startAnimation(anim);
		AnalyticsUtil.trackEvent2("我的好友", "追踪按钮点击", "追踪按钮点击");
		owner.owner.selectedPosition = position;
		if("Y".equals(traceFlag)){
			if(owner.owner.activity instanceof MyFriendActivity){
				MyFriendActivity.dialogTag = this.username;
			}
			owner.owner.activity.showDialog(8006);
		}else{
			TraceDialogs.sendTraceRequest(owner.owner, owner.owner.activity, username);
		}
		
	}

}
