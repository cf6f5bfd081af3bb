/*
 * Loads, off the UI thread, the stock codes held in the only watchlist group, and stores the group
 * id and the codes on the owning fragment. It does this work only when the database holds exactly
 * one group; with none or several, the fragment's fields keep their old values. The fragment's add
 * and remove listeners later read and change the same stockCodes set.
 */
package com.ixnelix.stock.action;

import android.database.Cursor;
import android.os.AsyncTask;

import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.GroupCreateRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class GroupStockLoader extends AsyncTask<Object, Object, Object> {

    final GroupStockFragment owner;

    @Override
    protected final Object doInBackground(Object[] params) {
        CategoryDatabase groupStore = this.owner.getDatabase();
        if (groupStore != null) {
            List<GroupCreateRequest> groupList = groupStore.getGroups();
            GroupCreateRequest group = null;
            if (groupList.size() == 1) {
                group = groupList.get(0);
                GroupStockFragment.clearGroupSelection(this.owner);
                this.owner.currentGroupId = group.getId();
                int groupId = this.owner.currentGroupId;
                Set<String> codes = new HashSet<>();
                // groupId is an int read from the database, so concatenating it gives a numeric
                // literal in the SQL; the order by s_order is lost once the codes go into the
                // HashSet.
                Cursor cursor = groupStore.database.rawQuery("select stocksymbol from t_mystock where mygroupid = " + groupId
                        + " order by s_order ", null);
                if (cursor != null) {
                    // moveToFirst on an empty cursor returns false, so the count check keeps the
                    // do-while from reading a row that does not exist.
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        do {
                            codes.add(cursor.getString(0));
                        } while (cursor.moveToNext());
                    }
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                this.owner.stockCodes = codes;
            }
        }
        return null;
    }

    private GroupStockLoader(GroupStockFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * The marker byte is not read; this constructor only gives package access to the private one.
     */
    GroupStockLoader(GroupStockFragment owner, byte marker) {
        this(owner);
    }

}
