/*
 * Scroll listener that makes its fragment show the footer and load the next page once the list has
 * been scrolled to its last item.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.widget.AbsListView;

final class LoadMoreScrollListener4 implements AbsListView.OnScrollListener {
    final BullManListFragment2 owner;

    private LoadMoreScrollListener4(BullManListFragment2 owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    LoadMoreScrollListener4(BullManListFragment2 owner, byte unused) {
        this(owner);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //格式为：firstVisibleItem + visibleItemCount >= totalItemCount
        boolean shouldLoad = !owner.lastPage &&
                firstVisibleItem + visibleItemCount >= totalItemCount &&
                totalItemCount > 0 &&
                !owner.requesting &&
                !owner.loadDisabled;
        // Example: first visible 10, 5 visible and 15 total gives 15 >= 15, so it loads unless on
        // the last page, already requesting or disabled; an empty list never loads.
        if (shouldLoad) {
            owner.footerView.setVisibility(View.VISIBLE);
            owner.load();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
