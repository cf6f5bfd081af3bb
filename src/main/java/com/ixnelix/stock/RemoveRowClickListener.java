/*
 * Removes one selected stock from the add-stock screen's lists when its button is tapped, then
 * refreshes the selected-stock adapter.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RemoveRowClickListener implements View.OnClickListener {
	final AddMyStockAdapter owner;
	/**
	 * Fixed when the listener is created. The same index is removed from both searchResults and
	 * selectedStocks, so the two lists must be parallel and hold an element there, or remove
	 * throws IndexOutOfBoundsException.
	 */
	final int position;
	
	RemoveRowClickListener(AddMyStockAdapter owner,int pos){
		this.owner = owner;
		this.position = pos;
	}
	
    @Override
    public final void onClick(View view){
        view.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click));
        owner.activity.searchResults.remove(position);
        owner.activity.selectedStocks.remove(position);
        this.owner.activity.selectedStockAdapter.notifyDataSetChanged();
    }

}
