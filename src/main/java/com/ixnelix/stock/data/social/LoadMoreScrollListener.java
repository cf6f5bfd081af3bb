package com.ixnelix.stock.data.social;

import android.view.View;
import android.widget.AbsListView;

/**
 * Load more by scroll down the list view
 */
final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final BullAccuracyPage host;

	private LoadMoreScrollListener(BullAccuracyPage parent) {
		this.host = parent;
	}

	LoadMoreScrollListener(BullAccuracyPage parent, byte marker) {
		this(parent);
	}

	public final void onScroll(AbsListView myView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Load the next page once the end of the list is reached
		if (!this.host.noMore
				&& (firstVisibleItem + visibleItemCount >= totalItemCount)
				&& totalItemCount > 0) {

			if (!this.host.loading && !this.host.ended) {

				// Show loading footer
				this.host.footer.setVisibility(View.VISIBLE);

				// Reload
				this.host.load();
			}
		}

	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Nothing here
	}

}
