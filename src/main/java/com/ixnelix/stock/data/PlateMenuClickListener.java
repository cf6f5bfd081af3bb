/*
 * Records on the adapter's owner which group a row's menu button belongs to (position, name and
 * numeric id), then asks the activity to show dialog 1007.
 */
package com.ixnelix.stock.data;

import android.view.View;

import java.util.Map;

final class PlateMenuClickListener implements View.OnClickListener {
    final StockGroupAdapter owner;
    final int position;

    PlateMenuClickListener(StockGroupAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.owner.owner.selectedGroupPosition = this.position;
        this.owner.owner.selectedName = (String) ((Map<?, ?>) this.owner.owner.groups.get(this.position)).get("name");
        // The group's "id" must be a decimal string. Otherwise parseInt throws
        // NumberFormatException after position and name are already set, and the dialog is not
        // shown.
        this.owner.owner.selectedGroupId = Integer.parseInt((String) ((Map<?, ?>) this.owner.owner.groups.get(this.position)).get("id"));
        this.owner.owner.activity.showDialog(1007);
    }
}
