/*
 * Handles a tap on a row's add button: it plays the click animation, files the stock into a
 * watchlist group through WatchlistGroups, records the code in the fragment's stockCodes set and
 * has the adapter redraw the row as added.
 */
package com.ixnelix.stock.action;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.zenlato.db.CategoryDatabase;

final class AddStockClickListener implements View.OnClickListener {

    final GroupStockAdapter owner;
    final String stockCode;
    final String stockName;
    final String stockMarket;
    final View view;

    AddStockClickListener(GroupStockAdapter owner,String stockCode,
                          String stockName, String stockMarket, View view) {
        this.owner = owner;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.stockMarket = stockMarket;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        Animation clickAnimation = AnimationUtils.loadAnimation(this.owner.fragment.activity, R.anim.image_view_click);
        v.startAnimation(clickAnimation);
        CategoryDatabase groupStore = this.owner.fragment.getDatabase();
        // When the fragment has no database, only the animation runs.
        if (groupStore != null) {
            WatchlistGroups.addStockToGroups(this.owner.fragment.activity, groupStore, this.stockCode, this.stockName, this.stockMarket);
            // This is the same set that GroupStockLoader fills and RemoveStockClickListener
            // shrinks, so the adapter sees the stock as held.
            this.owner.fragment.stockCodes.add(this.stockCode);
            this.owner.updateRowAfterAdd(this.view, this.stockCode, this.stockName, this.stockMarket);
        }
    }
}
