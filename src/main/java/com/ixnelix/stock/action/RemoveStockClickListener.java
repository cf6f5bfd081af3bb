/*
 * Handles a tap on a row's remove button: it plays the click animation, deletes the stock from the
 * fragment's current group in t_mystock and shows a toast. It then drops the code from the
 * fragment's stockCodes set and has the adapter redraw the row as removed. It mirrors
 * AddStockClickListener and works on the same fragment state.
 */
package com.ixnelix.stock.action;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.R;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.ui.ToastUtil;

final class RemoveStockClickListener implements View.OnClickListener {

    final String stockCode;
    final String stockName;
    final View view;
    final String stockMarket;
    final GroupStockAdapter owner;

    RemoveStockClickListener(GroupStockAdapter owner,String stockCode, String stockName,
                             View view, String stockMarket) {
        this.owner = owner;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.view = view;
        this.stockMarket = stockMarket;
    }

    @Override
    public final void onClick(View v) {
        Animation clickAnimation = AnimationUtils.loadAnimation(this.owner.fragment.activity, R.anim.image_view_click);
        v.startAnimation(clickAnimation);
        CategoryDatabase groupStore = this.owner.fragment.getDatabase();
        if (groupStore != null) {
            // The delete is limited to currentGroupId, which GroupStockLoader sets; the bound
            // arguments keep the stock code out of the SQL text.
            int groupId = this.owner.fragment.currentGroupId;
            Activity act = this.owner.fragment.activity;
            groupStore.database.execSQL("delete from t_mystock where mygroupid = ?  and stocksymbol = ?",
                    new Object[]{groupId, this.stockCode});
            String msg = "自选股："+this.stockName+"，删除成功！";
            ToastUtil.showShort(act, msg);

            this.owner.fragment.stockCodes.remove(this.stockCode);
            this.owner.updateRowAfterRemove(this.view, this.stockCode, this.stockName, this.stockMarket);
        }
    }
}
