/*
 * Handles a tap on a plate-rank header. It logs an analytics event with the header's text and
 * updates PlateRankFragment's sortColumn, sortAscending, highlights and arrows. It then clears the
 * list and reloads from the first page. Column 0 and the last column are both name headers and act
 * as one pair: choosing either one highlights both, and moving between them counts as tapping the
 * same header again.
 */
package com.ixnelix.stock.data;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.ixnelix.stock.stat.AnalyticsUtil;

final class SortHeaderClickListener implements View.OnClickListener {
    final PlateRankFragment owner;
    final int position;

    SortHeaderClickListener(PlateRankFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsUtil.trackEvent2("\u677f\u5757", "\u6392\u5e8f", ((TextView) this.owner.titleViews[this.position].findViewById(this.owner.titleTextIds[this.position])).getText().toString());
        // Keeps the previous column so its highlight can be cleared or kept, depending on the case
        // below.
        int i = this.owner.sortColumn;
        this.owner.sortColumn = this.position;
        // The same header was tapped again, so only the direction flips; the highlight does not
        // change.
        if (i == this.owner.sortColumn) {
            if (this.owner.sortAscending) {
                this.owner.sortAscending = false;
            } else {
                this.owner.sortAscending = true;
            }
            // Both name arrows are redrawn so the pair always shows the same direction.
            if (this.owner.sortColumn == 0 || this.owner.sortColumn == this.owner.titleViews.length - 1) {
                this.owner.updateArrow(this.owner.sortAscending, this.owner.titleArrows[0], 0);
                this.owner.updateArrow(this.owner.sortAscending, this.owner.titleArrows[this.owner.titleViews.length - 1], this.owner.titleViews.length - 1);
            } else {
                this.owner.updateArrow(this.owner.sortAscending, this.owner.titleArrows[this.owner.sortColumn], this.owner.sortColumn);
            }
        } else if (i == 0 && this.owner.sortColumn == this.owner.titleViews.length - 1 || i == this.owner.titleViews.length - 1 && this.owner.sortColumn == 0) {
            if (this.owner.sortAscending) {
                this.owner.sortAscending = false;
            } else {
                this.owner.sortAscending = true;
            }
            this.owner.updateArrow(this.owner.sortAscending, this.owner.titleArrows[this.owner.sortColumn], this.owner.sortColumn);
            this.owner.updateArrow(this.owner.sortAscending, this.owner.titleArrows[i], i);
            this.owner.titleViews[this.owner.sortColumn].setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.drawable.background_record_header));
            this.owner.titleViews[i].setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.drawable.background_record_header));
        } else if (i == 0 || i == this.owner.titleViews.length - 1) {
            this.owner.sortAscending = false;
            this.owner.titleViews[0].setBackgroundDrawable(null);
            this.owner.titleArrows[0].setVisibility(View.INVISIBLE);
            this.owner.titleViews[this.owner.titleViews.length - 1].setBackgroundDrawable(null);
            this.owner.titleArrows[this.owner.titleViews.length - 1].setVisibility(View.INVISIBLE);
            this.owner.titleViews[this.owner.sortColumn].setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.drawable.background_record_header));
            this.owner.titleArrows[this.owner.sortColumn].setVisibility(View.VISIBLE);
            this.owner.updateArrow(this.owner.sortAscending, this.owner.titleArrows[this.owner.sortColumn], this.owner.sortColumn);
        } else if (this.owner.sortColumn == 0 || this.owner.sortColumn == this.owner.titleViews.length - 1) {
            this.owner.sortAscending = false;
            this.owner.titleViews[i].setBackgroundDrawable(null);
            this.owner.titleArrows[i].setVisibility(View.INVISIBLE);
            this.owner.titleViews[0].setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.drawable.background_record_header));
            this.owner.titleArrows[0].setVisibility(View.VISIBLE);
            this.owner.titleViews[this.owner.titleViews.length - 1].setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.drawable.background_record_header));
            this.owner.titleArrows[this.owner.titleViews.length - 1].setVisibility(View.VISIBLE);
            this.owner.updateArrow(this.owner.sortAscending, this.owner.titleArrows[0], 0);
            this.owner.updateArrow(this.owner.sortAscending, this.owner.titleArrows[this.owner.titleViews.length - 1], this.owner.titleViews.length - 1);
        } else {
            // Moving from one value column to another clears the old column and highlights the new
            // one, again in descending order.
            this.owner.sortAscending = false;
            this.owner.titleViews[i].setBackgroundDrawable(null);
            this.owner.titleArrows[i].setVisibility(View.INVISIBLE);
            this.owner.titleViews[this.owner.sortColumn].setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.drawable.background_record_header));
            this.owner.titleArrows[this.owner.sortColumn].setVisibility(View.VISIBLE);
            this.owner.updateArrow(this.owner.sortAscending, this.owner.titleArrows[this.owner.sortColumn], this.owner.sortColumn);
        }
        // Every header tap restarts paging from offset 0 and page 0. Unlike reset, exhausted and
        // loading keep their current values here.
        this.owner.items.clear();
        ((SimpleAdapter) this.owner.adapter).notifyDataSetChanged();
        this.owner.loadOffset = 0;
        this.owner.pageIndex = 0;
        this.owner.load();
    }
}
