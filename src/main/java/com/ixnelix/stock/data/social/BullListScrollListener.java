/*
 * Drives paging for BullSumRankPage: when the last row comes into view, it shows the page's footer
 * and calls load(), unless a guard flag says not to.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class BullListScrollListener implements OnScrollListener {
	
	private final BullSumRankPage owner;

	BullListScrollListener(BullSumRankPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
		// load() sets owner.loading before its request and the 419 branch of handleResult clears
		// it, so repeated onScroll calls during one request do not issue a second one; reachedEnd
		// is set once a short or failed page arrives.
		if(!owner.reachedEnd && firstVisibleItem + visibleItemCount>=totalItemCount && totalItemCount > 0 &&
				!owner.loading && !owner.loadDisabled){
			owner.footerView.setVisibility(View.VISIBLE);
			owner.load();
		}
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
}
