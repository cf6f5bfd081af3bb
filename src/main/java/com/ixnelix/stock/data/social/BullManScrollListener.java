/*
 * Requests the next page of a BullSortPage list when scrolling reaches the bottom, unless the page
 * has no more rows, is already loading or has ended. It shows the footer before calling load().
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.widget.AbsListView;

final class BullManScrollListener implements AbsListView.OnScrollListener {

	final BullSortPage fragment;

	private BullManScrollListener(BullSortPage fragment) {
		this.fragment = fragment;
	}

	BullManScrollListener(BullSortPage fragment, byte ignored) {
		this(fragment);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (fragment.noMore)
			return;
		// True once the last visible position reaches the item count. For example, first item 10
		// plus 10 visible of 20 total gives 20 >= 20. Header and footer rows are counted too.
		boolean loadNext = (firstVisibleItem + visibleItemCount >= totalItemCount);
		if (!loadNext)
			return;
		// Requiring totalItemCount above zero keeps an empty list from firing a load.
		if ((totalItemCount > 0) && !fragment.loading&&!fragment.ended) {
			fragment.footer.setVisibility(View.VISIBLE);
			fragment.load();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
