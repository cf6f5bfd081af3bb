/*
 * Click handler for the add-holding control: it plays the click animation on the tapped view and
 * records an analytics event. It then opens AddMyHoldActivity for a result with request code 200
 * through the owning page's activity.
 */
package com.ixnelix.stock.data;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.AddMyHoldActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class AddHoldClickListener implements View.OnClickListener {

    /**
     * The page supplies the activity that serves as the animation context and launches the add
     * screen.
     */
    MyHoldListPage owner;
    AddHoldClickListener(MyHoldListPage p) {
        this.owner = p;
    }
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click));
        AnalyticsUtil.trackEvent2("我的自选", "持仓", "添加持仓");
        v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click));
        Intent intent = new Intent(owner.activity, AddMyHoldActivity.class);
        owner.activity.startActivityForResult(intent, 200);
    }
}
