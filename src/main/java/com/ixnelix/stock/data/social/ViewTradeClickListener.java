/*
 * Handles the button on the hidden-holdings panel: it plays a click animation, logs an analytics
 * event, then either asks the user to log in when no user name is saved or opens the trace VIP
 * page.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.common.MessageHolder;

 final class ViewTradeClickListener implements View.OnClickListener {
        final HoldingsListData historyListData;
        ViewTradeClickListener(HoldingsListData listData){
                this.historyListData = listData;
        }
        @Override
        final public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(historyListData.activity, R.anim.image_view_click));
                AnalyticsUtil.trackEvent2("用户个人主页", "查看牛人交易按钮点击", "查看牛人交易按钮点击");
                // Reads the same USER_INFORMATION user_name entry that HoldingsListData.load falls
                // back to for its label.
                if(historyListData.activity.getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE).getString("user_name", null)==null){
                        MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
                        historyListData.activity.showDialog(7001);
                }else{
                        TraceDialogs.openTraceVipPage(historyListData.activity);
                }
        }
}
