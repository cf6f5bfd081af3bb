/*
 * Handles the remove icon on an alert row: plays the click animation, stores the row position as
 * the fragment's selectedIndex and opens dialog 100, which ConfirmDeleteClickListener and
 * CancelClickListener both close.
 */
package com.ixnelix.stock.data;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;

final class RemoveAlarmClickListener implements View.OnClickListener {

    final AlertListAdapter adapter;
    final int index;

    RemoveAlarmClickListener(AlertListAdapter alertlistadapter, int i) {
        adapter = alertlistadapter;
        index = i;
    }

    public final void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(adapter.fragment.activity, R.anim.image_view_click));
        adapter.fragment.selectedIndex = index;
        adapter.fragment.activity.showDialog(100);
    }
}
