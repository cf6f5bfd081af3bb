/*
 * Starts loading the next week-ranking page once the list is scrolled to its last item, and shows
 * the footer view while the load runs.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.widget.AbsListView;

final class BullManScrollListener2 implements AbsListView.OnScrollListener{

	final BullWeekRankPage owner;
	
	private BullManScrollListener2(BullWeekRankPage weekRank){
		this.owner = weekRank;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	BullManScrollListener2(BullWeekRankPage weekRank, byte unused){
		this(weekRank);
	}
	
	// Loads the next page when the list is scrolled to its end
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: with 20 items, first visible 12 and 8 visible, 12+8>=20 fires. totalItemCount>0
		// stops an empty list from loading, and the owner's reachedEnd, loading and loadDisabled
		// flags gate the call.
		if(!owner.reachedEnd&&firstVisibleItem+visibleItemCount>=totalItemCount&&totalItemCount>0&&!owner.loading&&!owner.loadDisabled){
			owner.footerView.setVisibility(View.VISIBLE);
			owner.load();
		}

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}

}
