/*
 * Starts loading the next page of the owning list when the user scrolls to its end.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.widget.AbsListView;

final class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {
	
	final AvgMonthRankList owner;
	LoadMoreScrollListener2(AvgMonthRankList owner) {
		this.owner=owner;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer. With 20 rows plus the footer there are 21 items, so
		// a first visible item of 15 with 6 visible gives 21 and triggers a load, unless lastPage
		// is set.
		if (owner.lastPage != true && (firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 0) {
			if (!owner.loading && !owner.loadDisabled) {
				owner.footerView.setVisibility(View.VISIBLE);
				owner.load();
			}
		}
	}

}
