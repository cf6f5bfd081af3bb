/*
 * Deletes a selected stock when its row's delete button is tapped: animates the button, removes
 * the captured position from the activity's lists and redraws the list.
 */
package com.ixnelix.stock.widget;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;

final class DeleteStockClickListener implements View.OnClickListener
{
    final int position;
    final SelectedStockAdapter adapter;

    DeleteStockClickListener(SelectedStockAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        v.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.image_view_click));
        // Both lists lose the same index, which keeps them aligned.
        adapter.activity.selectedStockNames.remove(position);
        adapter.activity.selectedStocks.remove(position);
        adapter.activity.selectedStockAdapter.notifyDataSetChanged();
    }
}
