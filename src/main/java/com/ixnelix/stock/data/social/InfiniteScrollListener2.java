/*
 * Pages MonthHistoryPage as the user scrolls. When the last row becomes visible it shows the
 * footer and calls load, unless paging has ended, a request is running or the page is refreshing.
 */
package com.ixnelix.stock.data.social;

import android.view.View;
import android.widget.AbsListView;

final class InfiniteScrollListener2 implements AbsListView.OnScrollListener{

	final MonthHistoryPage page;
	
	InfiniteScrollListener2(MonthHistoryPage page){
		this.page = page;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(page.noMoreData){
			return ;
		}
		if ((firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount>0 && !page.requesting && !page.refreshing) {
			page.footerView.setVisibility(View.VISIBLE);
			page.load();
		}
		
	}

}
