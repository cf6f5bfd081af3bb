/*
 * Click handler that plays the click animation once and records the add-holding analytics event.
 * It then starts AddMyHoldActivity for a result with request code 200 from the owning page's
 * activity, the same request code AddHoldClickListener uses.
 */
package com.ixnelix.stock.data;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.AddMyHoldActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class AddHoldNoAnimClickListener implements View.OnClickListener {

    MyHoldListPage owner;
    AddHoldNoAnimClickListener(MyHoldListPage p) {
        this.owner = p;
    }
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click));
        AnalyticsUtil.trackEvent2("我的自选", "持仓", "添加持仓");
        Intent intent = new Intent(owner.activity, AddMyHoldActivity.class);
        owner.activity.startActivityForResult(intent, 200);
    }
}
