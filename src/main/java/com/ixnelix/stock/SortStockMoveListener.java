/*
 * Moves a dragged entry by removing it and inserting it again at the drop offset. For example,
 * [A,B,C] with drop(0,2) gives [B,C] and then [B,C,A].
 */
package com.ixnelix.stock;

import com.zenlato.common.view.DropListener;

final class SortStockMoveListener implements DropListener {
	final SortStockActivity owner;
	SortStockMoveListener(final SortStockActivity activity){
		owner = activity;
	}
	
	@Override
	public final void drop(final int index, final int toOffset){
        final String item = owner.adapter.getItem(index);
        owner.adapter.remove(item);
        owner.adapter.insert(item, toOffset);
	}
}
