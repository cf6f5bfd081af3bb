/*
 * Handles the remove button of a holding row: after the click animation and an analytics event, it
 * records the holding as a removal string on the page. It then asks the activity to show dialog
 * 102.
 */
package com.ixnelix.stock.data;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.Map;

final class RemoveHoldClickListener implements View.OnClickListener {

    String symbol;
    MyHoldAdapter adapter;
    @SuppressWarnings("unchecked")
	Map hold;
    @SuppressWarnings("unchecked")
	RemoveHoldClickListener(MyHoldAdapter adapter,  String symbol, Map hold) {
        this.adapter = adapter;
        this.symbol = symbol;
        this.hold = hold;
    }
    @SuppressWarnings("unchecked")
	public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(adapter.owner.activity, R.anim.image_view_click));
        AnalyticsUtil.trackEvent2("我的自选", "持仓", "删除持仓");
        StringBuffer buffer = new StringBuffer();
        // The format is a leading bar followed by symbol, buy price and quantity joined by
        // underscores; e.g. symbol S, price 10.5 and 200 held give "|S_10.5_200". removedCode is
        // set before showDialog is called.
        buffer.append("|").append(symbol).append("_").append((String)hold.get("buyPrice")).append("_").append((String)hold.get("holdNumber"));
        adapter.owner.removedCode = buffer.toString();
        adapter.owner.activity.showDialog(102);
    }

}
