/*
 * Switches the industry plate list to another plate type: it animates the tab, swaps the selected
 * and unselected tab backgrounds, stores the new plateTypeIndex, and reloads the list.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class IndustryPlateTabClickListener implements View.OnClickListener {
	
    final IndustryPlateMainActivity activity;
    final int index;

    IndustryPlateTabClickListener(IndustryPlateMainActivity activity, int i) {
        this.activity = activity;
        index = i;
    }

    @Override
    public final void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
        view.startAnimation(animation);

        activity.tabButtons[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));
        activity.tabButtons[activity.plateTypeIndex].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        // Set before loadPlates because the load task reads plateTypeIndex to pick its plate type
        // code when it fetches.
        activity.plateTypeIndex = index;
        activity.items.clear();
        IndustryPlateMainActivity.resetPaging(activity);
        activity.loadPlates();
    }

}
