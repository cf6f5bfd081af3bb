/*
 * Handles a tap on a stock row: it reads that stock's map from owner.children at the tapped group
 * and child positions and passes its fields as extras to StockPageActivity.
 */
package com.ixnelix.stock.data;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnelix.stock.StockPageActivity;

import java.util.List;
import java.util.Map;

/**
 * Opens StockPageActivity for the tapped stock and records the visit first. "source" is put as the
 * char '0', not a String.
 */
final class StockChildClickListener implements ExpandableListView.OnChildClickListener {
    final MyStockPage owner;
    StockChildClickListener(MyStockPage owner){
        this.owner = owner;
    }
    /**
     * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView,
     *      android.view.View, int, int, long)
     */
    public boolean onChildClick(ExpandableListView parent, View clickedView,
                                int groupPosition, int childPosition, long id) {

        Intent intent = new Intent();
        // The positions index straight into the owner's shared children list, the same list the
        // adapter displays.
        Map data = (Map)((List)owner.children.get(groupPosition)).get(childPosition);

        String stockName = (String)data.get("stockName");
        intent.putExtra("com.ixnelix.stock.source", '0');
        intent.putExtra("com.ixnelix.stock.symbol", (String)data.get("symbol"));
        intent.putExtra("com.ixnelix.stock.stockName", stockName);
        intent.putExtra("com.ixnelix.stock.stockType", (String)data.get("stockType"));
        intent.putExtra("com.ixnelix.stock.groupId", (String)data.get("groupId"));
        intent.setClass(owner.activity, StockPageActivity.class);
        if(owner.activity.dbHelper != null){
            // The visit is recorded only when a database helper exists; the activity starts either
            // way.
            owner.activity.dbHelper.recordVisit((String)data.get("symbol"));
        }
        owner.activity.startActivity(intent);
        // Returning false reports the click to the list view as not handled.
        return false;

    }

}
