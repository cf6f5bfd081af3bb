/*
 * Handles a tap on one catalog entry by playing the click animation, logging an analytics event
 * with the entry's name and opening CatalogPageActivity for that entry.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class CatalogItemClickListener  implements View.OnClickListener {

	final CatalogActivity activity;
	/**
	 * Index into the activity's parallel arrays catalogNames, marketCodes and marketCodeBytes,
	 * fixed when the listener is created.
	 */
	final int position;
	
	CatalogItemClickListener(CatalogActivity act,int pos) {
		this.activity = act;
		this.position = pos;
	}
	
	@Override
	public final void onClick(View view) {
    	view.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
        AnalyticsUtil.trackEvent2("", activity.catalogNames[position], activity.catalogNames[position]);
        view.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
        
        Intent intent = new Intent(this.activity, CatalogPageActivity.class);
        // List type 82 matches the stockType branch of the page tasks' fetches; the extra is a
        // byte, so it must be read back as a byte.
        intent.putExtra("symbolListType",(byte) 82);
        intent.putExtra("market",activity.marketCodes[position]);
        intent.putExtra("stockType", activity.marketCodeBytes[position]);
        intent.putExtra("catalogRankName", activity.catalogNames[position]);
        activity.startActivity(intent);
    }
}
