/*
 * Handles the modify button of a holding row: after the click animation and an analytics event, it
 * opens ModifyMyHoldActivity for a result with request code 201. It passes the row's symbol plus
 * the stock name, buy price and held quantity read from the holding map it was built with.
 */
package com.ixnelix.stock.data;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.ModifyMyHoldActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.Map;

final class ModifyHoldClickListener implements View.OnClickListener {

    MyHoldAdapter adapter;
    String symbol;
    @SuppressWarnings("unchecked")
	Map hold;

    @SuppressWarnings("unchecked")
	ModifyHoldClickListener(MyHoldAdapter adapter,  String symbol, Map p) {
        this.adapter = adapter;
        this.symbol = symbol;
        this.hold = p;
    }

    @SuppressWarnings("unchecked")
	public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(adapter.owner.activity, R.anim.image_view_click));
        AnalyticsUtil.trackEvent2("我的自选", "持仓", "修改持仓");
        Intent intent = new Intent(adapter.owner.activity, ModifyMyHoldActivity.class);
        intent.putExtra("symbol", symbol);
        // Each value is cast to String, so the holding map must store these fields as strings or
        // the click fails with a ClassCastException.
        intent.putExtra("stock_name", (String)hold.get("stockName"));
        intent.putExtra("buy_price", (String)hold.get("buyPrice"));
        intent.putExtra("hold_number", (String)hold.get("holdNumber"));
        adapter.owner.activity.startActivityForResult(intent, 201);
    }

}
