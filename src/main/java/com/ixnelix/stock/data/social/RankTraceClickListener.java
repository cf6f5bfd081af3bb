/*
 * Handles the track button on a ranking row. It first records the row index on the fragment. It
 * then either opens dialog 8006 for a row that is already tracked, or passes the fragment, its
 * activity and the name to TraceDialogs.sendTraceRequest.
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

final class RankTraceClickListener implements View.OnClickListener {
	final BullManRankAdapter adapter;
	final int position;
	final String trackState;
	final String userName;

	RankTraceClickListener(BullManRankAdapter rankadapter, int position,
			String trackState, String userName) {
		this.adapter = rankadapter;
		this.position = position;
		this.trackState = trackState;
		this.userName = userName;
	}

	public final void onClick(View paramView) {
		Animation shake = AnimationUtils.loadAnimation(adapter.fragment.activity,
				R.anim.image_view_click);
		paramView.startAnimation(shake);

		AnalyticsUtil.trackEvent2("牛人榜", "追踪按钮点击", "追踪按钮点击");
		adapter.fragment.position = position;
		// Y means the row is already tracked, so the tap shows a dialog instead of sending a
		// request directly.
		if ("Y".equals(trackState)) {
			// the host's static dialogTag names the user that dialog 8006 cancels
			if(adapter.fragment.activity instanceof BullManActivity){
				BullManActivity.dialogTag = userName;
			}
			// RankAccuracyActivity's tag is set whatever the host activity is.
			RankAccuracyActivity.dialogTag = userName;
			adapter.fragment.activity.showDialog(8006);
		} else {
			TraceDialogs.sendTraceRequest(adapter.fragment,
					adapter.fragment.activity, userName);
		}
	}
}
