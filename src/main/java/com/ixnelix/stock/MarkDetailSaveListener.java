/*
 * Saves the editor text of MarkDetailActivity as a mark for the activity's symbol, stamped with
 * the current date and time. activity.operator picks the path: "insert" adds a new MarkItem, and
 * "update" rewrites the mark with activity.id. The activity closes only when the database call
 * returns true.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.model.MarkItem;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ToastUtil;

import java.util.Date;

final class MarkDetailSaveListener implements View.OnClickListener {

	MarkDetailSaveListener(MarkDetailActivity activity){
		this.activity = activity;
	}
	
	final MarkDetailActivity activity;
		
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(anim);
		String content = activity.contentEditor.getText().toString();
		// Whitespace-only text counts as empty, and nothing is saved.
		if(content == null || "".equals(content.trim())){
			ToastUtil.showShort(activity, "备注内容不能为空");
		}else{
			if("insert".equals(activity.operator)){
				// A new mark is built with id 0.
				MarkItem mark = new MarkItem(0, activity.symbol, content, Formats.dateTimeFormat.format(new Date()));
				boolean result = activity.dbHelper.addMark(mark);
				if(result){
					ToastUtil.showShort(activity, "添加成功");
					activity.finish();
				}else{
					ToastUtil.showShort(activity, "添加失败");
				}
			}else if("update".equals(activity.operator)){
				// activity.id is a string, so parseInt throws here if it is null or not a number.
				MarkItem mark = new MarkItem(Integer.parseInt(activity.id), activity.symbol, content, Formats.dateTimeFormat.format(new Date()));
				boolean result = activity.dbHelper.updateMark(mark);
				if(result){
					ToastUtil.showShort(activity, "修改成功");
					activity.finish();
				}else{
					ToastUtil.showShort(activity, "修改失败");
				}
			}
		}
	}

}
