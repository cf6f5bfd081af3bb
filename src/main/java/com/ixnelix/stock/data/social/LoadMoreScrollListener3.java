package com.ixnelix.stock.data.social;

import android.view.View;
import android.widget.AbsListView;

final class LoadMoreScrollListener3 implements
		AbsListView.OnScrollListener {
	
	private LoadMoreScrollListener3(final WinRatioRankList owner) {
		this.owner = owner;
	}
	
	final WinRatioRankList owner;
	
	/**
	 * The byte argument is ignored. It only selects this package-visible constructor over the
	 * private one.
	 */
	LoadMoreScrollListener3(final WinRatioRankList owner, byte b) {
		this(owner);
	}
	/**
	 * Called when the scroll state changes.
	 * 
	 * @param view
	 *            The view whose scroll state is being reported
	 * @param scrollState
	 *            The current scroll state.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// nothing to do
	}

	/**
	 * Loads the next page once the end of the list is visible, unless the
	 * last page was reached or loading is running or disabled.
	 * 
	 * @param view
	 *            The view whose scroll state is being reported
	 * 
	 * @param firstVisibleItem
	 *            the index of the first visible cell (ignore if visibleItemCount ==
	 *            0)
	 * @param visibleItemCount
	 *            the number of visible cells
	 * @param totalItemCount
	 *            the number of items in the list
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is true once the last item is on screen. For example, first 10 plus visible 10 is
		// at least a total of 20. A total of 0 never triggers a load.
		boolean loadMore =
		!owner.lastPage
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > 0;

		if (loadMore) {
			// loading blocks a second request while one is running, and loadDisabled lets the
			// owner turn paging off.
			if (!owner.loading) {
				if (!owner.loadDisabled) {
					// The footer is shown before load() starts, so the user sees progress right
					// away.
					owner.footerView
							.setVisibility(View.VISIBLE);
					owner.load();
				}
			}
		}
	}

}
