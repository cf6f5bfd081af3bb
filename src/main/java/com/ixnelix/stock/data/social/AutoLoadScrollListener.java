/*
 * Starts the owner's next page load when the list is scrolled to its last row, showing the footer
 * first, unless the owner reports no more data, a load in progress, or a paused state.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class AutoLoadScrollListener implements OnScrollListener {
	
	private final BullManListFragment owner;

	AutoLoadScrollListener(BullManListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
		// The sum of first and visible counts reaches the total only when the last adapter
		// position is on screen; totalItemCount > 0 skips the empty list's first layout pass, so
		// nothing loads before any rows exist.
		if (!owner.noMore && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0
				&& !owner.loading && !owner.paused) {
			owner.footerView.setVisibility(View.VISIBLE);
			owner.load();
		}
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
}
