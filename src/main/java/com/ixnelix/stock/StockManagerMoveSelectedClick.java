/*
 * Begins moving entries in MyStockManagerActivity. After the click animation, it shows dialog
 * 1001, which StockManagerSelectMoveTargetClick removes after a pick, but only when checkedMap
 * marks at least one entry true.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.ui.ToastUtil;

final class StockManagerMoveSelectedClick
    implements View.OnClickListener {
    final MyStockManagerActivity activity;

    StockManagerMoveSelectedClick(final MyStockManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Animation shake = AnimationUtils
                .loadAnimation(activity, R.anim.image_view_click);
        v.startAnimation(shake);
        // With nothing checked, no analytics event is logged and only a toast asks the user to
        // choose stocks or groups.
        if (activity.checkedMap.containsValue(Boolean.TRUE)) {
            AnalyticsUtil.trackEvent2("我的自选", "自选管理", "移动到");
            activity.showDialog(1001);
        } else {
            ToastUtil.showLong(activity, "请选择您想移动的股票或组合！");
        }
    }
}
