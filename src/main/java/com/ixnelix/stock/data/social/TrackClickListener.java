/*
 * Handles the track button on a BullManAdapter2 row. On click, it stores the row position on the
 * adapter's owner. It then either opens the cancel dialog for an active track, or hands the name
 * to TraceDialogs.sendTraceRequest to start tracking.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.sm.BullManActivity;
import com.ixnelix.stock.sm.RankAccuracyActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class TrackClickListener implements
		View.OnClickListener {
	
	final BullManAdapter2 owner;
	
	final int position;
	
	final String trackFlag;
	
	final String bullName;

	TrackClickListener(final BullManAdapter2 owner,
			int position, String trackFlag, String bullName) {
		this.owner = owner;
		this.position = position;
		this.trackFlag = trackFlag;
		this.bullName = bullName;
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public final void onClick(View v) {
		AnalyticsUtil.trackEvent2("牛人榜","追踪按钮点击","追踪按钮点击");
		Animation hyperspaceJumpIn = AnimationUtils
				.loadAnimation(owner.owner.activity,
						R.anim.image_view_click);
		v.startAnimation(hyperspaceJumpIn);
		owner.owner.currentIndex = position;
		// For "Y", the name is stored as the dialog tag before showDialog(8006): on the activity
		// when it is a BullManActivity, and always on the static RankAccuracyActivity.dialogTag.
		// Any other flag starts tracking.
		if ("Y".equals(trackFlag)) { // 取消追踪
			//弹出取消追踪Dialog
			if(owner.owner.activity instanceof BullManActivity) {
				BullManActivity parent = (BullManActivity)owner.owner.activity;
				parent.dialogTag = bullName;
			}
			RankAccuracyActivity.dialogTag = bullName;
			owner.owner.activity
			.showDialog(8006);
		} else { // 追踪
			//发送追踪请求
			TraceDialogs.sendTraceRequest(owner.owner,
					owner.owner.activity, bullName);
		}
	}
}
