/*
 * Drag listener for the sort screen. It holds its activity and declares no methods of its own.
 */
package com.ixnelix.stock;

import com.zenlato.common.view.DragListener;

final class SortStockNoOpListener implements DragListener {
	final SortStockActivity owner;
	SortStockNoOpListener(final SortStockActivity activity){
		owner = activity;
	}
}
