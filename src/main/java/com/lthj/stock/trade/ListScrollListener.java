package com.lthj.stock.trade;

import android.widget.AbsListView;

/**
 * 行情列表滚动不做处理。
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

	public ListScrollListener(Object owner, Object unused) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
