/*
 * Handles a tap on a row's track button. It animates the view, logs an analytics event and stores
 * the row's rank as the owner's owner's currentPosition. It then either opens dialog 8006 to
 * cancel tracking or sends a trace request for the user name.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.sm.BullManActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class TrackClickListener2 implements View.OnClickListener {
    final BullManSelectAdapter3 owner;
    final int rank;
    final String flag;
    final String userName;

    TrackClickListener2(BullManSelectAdapter3 owner, int rank, String flag, String userName) {
        this.owner = owner;
        this.rank = rank;
        this.flag = flag;
        this.userName = userName;
    }

    @Override
    public final void onClick(View v) {
        //动画效果
        Animation myAnimation = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click);
        v.startAnimation(myAnimation);
        //统计
        AnalyticsUtil.trackEvent2("牛人榜", "追踪按钮点击", "追踪按钮点击");
        //设置要加关注或取消关注的条目位置
        owner.owner.currentPosition = rank;
        boolean isTraced = "Y".equals(flag);
        // A flag of exactly "Y" means already tracked; anything else, null included, starts
        // tracking.
        if (isTraced) {
            //取消追踪弹窗
            if (owner.owner.activity instanceof BullManActivity) {
                // dialogTag is set only for a BullManActivity host, yet dialog 8006 is shown for
                // any host.
                BullManActivity.dialogTag = userName;
            }
            owner.owner.activity.showDialog(8006);
        } else {
            //发送追踪请求
            TraceDialogs.sendTraceRequest(owner.owner, owner.owner.activity, userName);
        }
    }
}
