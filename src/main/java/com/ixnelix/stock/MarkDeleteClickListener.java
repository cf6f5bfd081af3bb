/*
 * Handles a mark row's delete icon. It plays the click animation, stores the row's id in
 * activity.clickedIndex and opens confirmation dialog 10, whose confirm button deletes that id.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class MarkDeleteClickListener implements View.OnClickListener {

	MarkDeleteClickListener(MarkListAdapter adapter, String id){
		this.adapter = adapter;
		this.id = id;
	}
	
	final MarkListAdapter adapter;
	final String id;
		
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(adapter.activity, R.anim.image_view_click);
		view.startAnimation(anim);
		// The id is the row map's "id" string, and text that is not a number throws
		// NumberFormatException here.
		adapter.activity.clickedIndex = Integer.parseInt(id);
		adapter.activity.showDialog(10);
	}

}
