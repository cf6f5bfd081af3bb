/*
 * Tapping the refresh control plays the click animation and asks the catalog page to load its next
 * page.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RefreshClickListener3 implements View.OnClickListener {

	final CatalogPageActivity activity;
	
	RefreshClickListener3(CatalogPageActivity act) {
		this.activity = act;
	}
	@Override
	public final void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
        activity.loadNextPage();
    }
}
