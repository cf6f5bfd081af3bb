/*
 * Confirms a mark deletion. It deletes the mark whose id MarkDeleteClickListener stored in
 * clickedIndex, toasts success or failure, reloads the list and closes dialog 10.
 */
package com.ixnelix.stock;

import android.view.View;

import com.zenlato.ui.ToastUtil;

final class MarkDeleteConfirmListener implements View.OnClickListener {

	MarkDeleteConfirmListener(MarkListActivity activity){
		this.activity = activity;
	}
	
	final MarkListActivity activity;
		
	@Override
	public final void onClick(View view) {
		boolean result = activity.dbHelper.deleteMark(activity.clickedIndex);
		if(result){
			ToastUtil.showShort(activity, "删除成功");
		}else {
			ToastUtil.showShort(activity, "删除失败");
		}
		// The list is cleared and reloaded whether or not the delete succeeded.
		activity.clearList();
		activity.loadMarks();
		activity.removeDialog(10);
	}

}
