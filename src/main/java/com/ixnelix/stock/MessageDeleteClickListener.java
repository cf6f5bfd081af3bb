/*
 * Collects the ids of every message whose "checked" value is "1" into activity.selectedIds. If at
 * least one is found it opens confirmation dialog 1000; otherwise it toasts a prompt to select
 * messages.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.ui.ToastUtil;

import java.util.Map;

final class MessageDeleteClickListener implements View.OnClickListener {

	MessageDeleteClickListener(MessageManagerActivity activity){
		this.activity = activity;
	}
	
	final MessageManagerActivity activity;
		
	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(anim);
		// A fresh buffer on each tap drops ids from earlier selections.
		activity.selectedIds = new StringBuffer();
		for(int i=0;i<activity.messages.size();i++)
		{
			Map<String, String> message = (Map<String, String>) activity.messages.get(i);
			if("1".equals(message.get("checked"))){
				// Each id is prefixed with "_", so checked ids 5 and 9 give "_5_9".
				activity.selectedIds.append("_").append(message.get("id"));
			}
		}
		if(activity.selectedIds.length()>0){
			activity.showDialog(1000);
		}else{
			ToastUtil.showShort(activity, "请选择您想删除的消息！");
		}
	}

}
