/*
 * Handles a click on a column header of the industry plate list: it works out how the sort column
 * changes, updates header backgrounds and sort icons, then clears the rows, calls resetPaging and
 * reloads. The first and last headers act as one column, so they are lit, dimmed and redrawn
 * together. All state lives in the activity: sortColumn, the refreshing flag passed to
 * applySortHighlight, and the titleViews and titleIcons arrays, which are indexed with the same
 * positions.
 */
package com.ixnelix.stock;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class IndustryPlateRowClickListener implements View.OnClickListener {
	
    final IndustryPlateMainActivity activity;
    /**
     * Header position this listener is attached to; it becomes activity.sortColumn on click and
     * indexes both titleViews and titleIcons.
     */
    final int index;

    IndustryPlateRowClickListener(IndustryPlateMainActivity activity, int i) {
        this.activity = activity;
        index = i;
    }

    @Override
    public final void onClick(View view) {
    	Animation animation = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
        view.startAnimation(animation);
        
        int oldSortColumn = activity.sortColumn;
        activity.sortColumn = index;
        // Same header clicked again: only refreshing flips, so repeated clicks alternate it, and
        // the paired first and last icons are redrawn together.
        if (oldSortColumn == activity.sortColumn) {
            if (activity.refreshing)
                activity.refreshing = false;
            else
                activity.refreshing = true;
            
            // the first and last columns share one sort key
            if (activity.sortColumn == 0 || activity.sortColumn == activity.titleViews.length - 1){
            	IndustryPlateMainActivity.applySortHighlight(activity, activity.refreshing, activity.titleIcons[0], 0);
            	IndustryPlateMainActivity.applySortHighlight(activity, activity.refreshing, activity.titleIcons[activity.titleViews.length - 1], activity.titleViews.length - 1);
            }else{
            	IndustryPlateMainActivity.applySortHighlight(activity, activity.refreshing, activity.titleIcons[activity.sortColumn], activity.sortColumn);
            }
        } else
        if (oldSortColumn == 0 && activity.sortColumn == activity.titleViews.length - 1 || oldSortColumn == activity.titleViews.length - 1 && activity.sortColumn == 0) {
            // Moving between the first and last header counts as clicking the same column: with
            // six headers, going from 0 to 5 flips refreshing and redraws both ends instead of
            // resetting it.
            if (activity.refreshing)
                activity.refreshing = false;
            else
                activity.refreshing = true;
            IndustryPlateMainActivity.applySortHighlight(activity, activity.refreshing, activity.titleIcons[activity.sortColumn], activity.sortColumn);
            IndustryPlateMainActivity.applySortHighlight(activity, activity.refreshing, activity.titleIcons[oldSortColumn], oldSortColumn);
            Drawable drawable = activity.resources.getDrawable(R.drawable.background_record_header);
            activity.titleViews[activity.sortColumn].setBackgroundDrawable(drawable);
            drawable = activity.resources.getDrawable(R.drawable.background_record_header);
            activity.titleViews[oldSortColumn].setBackgroundDrawable(drawable);
        } else
        if (oldSortColumn == 0 || oldSortColumn == activity.titleViews.length - 1) {
            // Leaving the paired first and last headers for another one: both are unlit, the new
            // header is lit, and refreshing restarts at false.
            activity.refreshing = false;
            activity.titleViews[0].setBackgroundDrawable(null);
            activity.titleIcons[0].setVisibility(View.INVISIBLE);
            activity.titleViews[activity.titleViews.length - 1].setBackgroundDrawable(null);
            activity.titleIcons[activity.titleViews.length - 1].setVisibility(View.INVISIBLE);
            activity.titleViews[activity.sortColumn].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
            activity.titleIcons[activity.sortColumn].setVisibility(View.VISIBLE);
            IndustryPlateMainActivity.applySortHighlight(activity, activity.refreshing, activity.titleIcons[activity.sortColumn], activity.sortColumn);
        } else {
            // Moving onto the pair lights both ends: going from 2 to 0 with six headers gives
            // headers 0 and 5 the background and a visible icon.
            if (activity.sortColumn == 0 || activity.sortColumn == activity.titleViews.length - 1) {
                activity.refreshing = false;
                activity.titleViews[oldSortColumn].setBackgroundDrawable(null);
                activity.titleIcons[oldSortColumn].setVisibility(View.INVISIBLE);
                activity.titleViews[0].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
                activity.titleIcons[0].setVisibility(View.VISIBLE);
                activity.titleViews[activity.titleViews.length - 1].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
                activity.titleIcons[activity.titleViews.length - 1].setVisibility(View.VISIBLE);
                IndustryPlateMainActivity.applySortHighlight(activity, activity.refreshing, activity.titleIcons[0], 0);
                IndustryPlateMainActivity.applySortHighlight(activity, activity.refreshing, activity.titleIcons[activity.titleViews.length - 1], activity.titleViews.length - 1);
            } else {
                activity.refreshing = false;
                activity.titleViews[oldSortColumn].setBackgroundDrawable(null);
                activity.titleIcons[oldSortColumn].setVisibility(View.INVISIBLE);
                activity.titleViews[activity.sortColumn].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
                activity.titleIcons[activity.sortColumn].setVisibility(View.VISIBLE);
                IndustryPlateMainActivity.applySortHighlight(activity, activity.refreshing, activity.titleIcons[activity.sortColumn], activity.sortColumn);
            }
        }
        // Every path ends here: rows are cleared and paging reset before loadPlates, so the new
        // order starts from the beginning instead of being appended to rows sorted the old way.
        activity.items.clear();
        IndustryPlateMainActivity.resetPaging(activity);
        activity.loadPlates();
    }
}
