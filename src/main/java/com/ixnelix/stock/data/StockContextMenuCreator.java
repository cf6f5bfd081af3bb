/*
 * Builds the long-press menu for the stock list. Stock rows get a menu titled with the stock's
 * name; group rows get one titled with the group's name. The item ids added here are the ones
 * MyStockPage.handleContextMenu switches on.
 */
package com.ixnelix.stock.data;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

final class StockContextMenuCreator implements View.OnCreateContextMenuListener {
    final MyStockPage owner;

    StockContextMenuCreator(MyStockPage owner) {
        this.owner = owner;
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        // Only expandable-list menu info carries a packed position; any other info builds no menu.
        if(info instanceof ExpandableListView.ExpandableListContextMenuInfo){

            ExpandableListView.ExpandableListContextMenuInfo menuinfo = (ExpandableListView.ExpandableListContextMenuInfo)info;
            int type = ExpandableListView.getPackedPositionType(menuinfo.packedPosition);
            if(type==android.widget.ExpandableListView.PACKED_POSITION_TYPE_CHILD){
                int groupPos = ExpandableListView.getPackedPositionGroup(menuinfo.packedPosition);
                int childPos = ExpandableListView.getPackedPositionChild(menuinfo.packedPosition);
                Map data = (Map)((List)owner.children.get(groupPos)).get(childPos);
                menu.setHeaderTitle((CharSequence)data.get("stockName"));
                // Item ids 1 and 3 to 6 match the stock-row cases of handleContextMenu. The first
                // argument puts delete in a separate menu group from the move items, and the third
                // sets display order.
                menu.add(0, 1, 1, R.string.menu_delete);
                menu.add(2, 3, 2, "上移");
                menu.add(2, 4, 3, "下移");
                menu.add(2, 5, 4, "置顶");
                menu.add(2, 6, 5, "移至组合");
            }else if(type==android.widget.ExpandableListView.PACKED_POSITION_TYPE_GROUP){
                int groupPos = ExpandableListView.getPackedPositionGroup(menuinfo.packedPosition);
                menu.setHeaderTitle((String)((Map)owner.groups.get(groupPos)).get("name"));
                // Ids 2 and 11 to 17 match the group-row cases of handleContextMenu. The order
                // argument lists them as add, remove, rename, add stock, sort, then the three
                // moves.
                menu.add(0, 11, 0, R.string.menu_add_group);
                menu.add(0, 12, 2, R.string.menu_remove_group);
                menu.add(0, 14, 3, R.string.menu_rename_group);
                menu.add(1, 2, 4, "添加股票");
                menu.add(1, 13, 5, "组内股票排序");
                menu.add(2, 15, 6, "上移");
                menu.add(2, 16, 7, "下移");
                menu.add(2, 17, 8, "置顶");
            }
        }
    }
}
