/*
 * Handles a tap on the VIP help entry: plays the click animation, records an analytics event, and
 * opens HelpPageActivity with a fixed help-page address passed under the "url" extra.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class OpenVipHelpClickListener implements View.OnClickListener {

    final OpenVipActivity activity;

    OpenVipHelpClickListener(final OpenVipActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));
        AnalyticsUtil.trackEvent2("开通VIP", "开通VIP", "Vip特权详情链接");
        final Intent intent = new Intent(activity, HelpPageActivity.class);

        intent.putExtra("url", "http://www.stockhelp.example/?p=333");
        activity.startActivity(intent);
    }
}
