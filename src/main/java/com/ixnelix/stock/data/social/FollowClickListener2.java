/*
 * Handles a tap on a row's follow button. It logs an analytics event, plays the click animation on
 * the tapped view and records the row's rank in the owner's owner as currentPosition. It then
 * starts a RequestTask whose first URL is the server address plus the unfollow or follow path and
 * the URL-encoded user name.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

final class FollowClickListener2 implements View.OnClickListener {
    final BullManSelectAdapter3 owner;
    final int rank;
    final String flag;
    final String userName;
    final String url;

    FollowClickListener2(BullManSelectAdapter3 owner, int rank, String flag, String userName, String url) {
        this.owner = owner;
        this.rank = rank;
        this.flag = flag;
        this.userName = userName;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        //统计
        AnalyticsUtil.trackEvent2("牛人榜", "关注按钮点击", "关注按钮点击");
        //设置按钮动画
        Animation myAnimation = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click);
        v.startAnimation(myAnimation);
        //设置要加关注或取消关注的条目位置
        owner.owner.currentPosition = rank;
        // Only the exact string "Y" counts as already followed; any other flag, null included,
        // sends a follow request.
        boolean isFollowed = "Y".equals(flag);
        if (isFollowed) {
            //如果原来是已关注，现在发起取消关注请求
            StringBuffer url = new StringBuffer();
            url
                    .append(ServerConfig.getHttpAddress(owner.owner.activity))
                    .append(ApiPaths.unfollow)
                    .append("uname=").append(URLEncoder.encode(userName));
            // Code 412 marks an unfollow and 411 a follow; both tasks get the built URL first and
            // this listener's own url field second.
            new RequestTask(owner.owner, 412).execute(new String[]{url.toString(), this.url});
        } else {
            //如果原来是未关注，现在发起关注请求
            StringBuffer url = new StringBuffer();
            url
                    .append(ServerConfig.getHttpAddress(owner.owner.activity))
                    .append(ApiPaths.follow)
                    .append("uname=").append(URLEncoder.encode(userName));
            new RequestTask(owner.owner, 411).execute(new String[]{url.toString(), this.url});
        }
    }
}
