/*
 * Handles the header button on a user's home page: it plays the click animation and logs the tap.
 * It then either asks the viewer to log in with dialog 7001 when no user name is stored, or opens
 * the trace VIP page.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.common.MessageHolder;

final class ViewTradesClickListener2 implements View.OnClickListener {

    final TradeRecordFragment page;

    ViewTradesClickListener2(TradeRecordFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Animation a = AnimationUtils.loadAnimation(page.activity, R.anim.image_view_click);
        v.startAnimation(a);
        
        AnalyticsUtil.trackEvent2("用户个人主页", "查看牛人交易按钮点击", "查看牛人交易按钮点击");
        
        // The viewer's own stored login name decides this, not page.label, which in mode 2 holds
        // the viewed user's name.
        String name = page.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("user_name", null);
        if(name == null){
       	 MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
            page.activity.showDialog(7001);
       }else{
    	   TraceDialogs.openTraceVipPage(page.activity);

       }
    }

}
