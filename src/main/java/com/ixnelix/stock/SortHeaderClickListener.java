/*
 * Handles a tap on a column header of the catalog page. It records an analytics event, picks the
 * sort field and sort type sent to the server, updates the header arrows and backgrounds, and
 * reloads the list from the start. sortAscending[i] decides what the next tap on column i does:
 * true gives type 85 and the up arrow, false gives type 68 and the down arrow. retryCount holds
 * the index of the column currently marked as the sort column. The columns at defaultSortIndex and
 * defaultSortIndex2 act as one pair, so a tap on either marks both.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class SortHeaderClickListener implements View.OnClickListener{
	
	final CatalogPageActivity activity;
	final int position;
	
	SortHeaderClickListener(CatalogPageActivity act,int pos) {
		this.activity = act;
		this.position = pos;
	}

	@Override
	public final void onClick(View view)  {
	   	// The header's own text, found through titleTextIds, is used as both the label and the
	   	// value of the event.
	   	int id = activity.titleTextIds[position];
    	
	   	String name = ((TextView)activity.titleViews[position].findViewById(id)).getText().toString();
		AnalyticsUtil.trackEvent2("股票长列表排序", name, name);
    	
        // columnCodes maps the header position to the field code that the page fetches send as
        // defaultMarket.
        activity.defaultMarket = (activity.columnCodes[position]);
        if(activity.sortAscending[position]){
        	activity.defaultType = 85;
        	// In the pair case, both headers get the arrow and the highlight, and both flags flip
        	// together, so the pair always stays in step.
        	if(position == activity.defaultSortIndex || position == activity.defaultSortIndex2){
        		activity.titleIcons[activity.defaultSortIndex].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
	            activity.titleIcons[activity.defaultSortIndex].setVisibility(View.VISIBLE);
	            activity.titleIcons[activity.defaultSortIndex2].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
	            activity.titleIcons[activity.defaultSortIndex2].setVisibility(View.VISIBLE);
	            activity.sortAscending[activity.defaultSortIndex] = (false);
	            activity.sortAscending[activity.defaultSortIndex2] = (false);
	            activity.titleViews[activity.defaultSortIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
	            activity.titleViews[activity.defaultSortIndex2].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
        	}else{
        		activity.titleIcons[position].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
                activity.titleIcons[position].setVisibility(View.VISIBLE);
                activity.titleViews[position].setBackgroundDrawable(null);
                activity.titleViews[position].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
                activity.sortAscending[position] = (false);
        	}
        	// There is nothing to clear when the tapped column is already the marked one, whether
        	// directly or through its pair partner.
        	if(position == activity.retryCount ||
        			(activity.retryCount == activity.defaultSortIndex && position == activity.defaultSortIndex2) ||
        			(activity.retryCount == activity.defaultSortIndex2 && position == activity.defaultSortIndex) ){
        		// the same column stays selected
        	}else{
        		// The previous column loses its arrow and highlight. A previous pair is reset to
        		// true, a previous single column to false, and that flag sets what its next tap
        		// will request.
        		if(activity.retryCount == activity.defaultSortIndex || activity.retryCount == activity.defaultSortIndex2){
        			activity.sortAscending[activity.defaultSortIndex] = (true);
    	            activity.sortAscending[activity.defaultSortIndex2] = (true);
    	            activity.titleIcons[activity.defaultSortIndex].setVisibility(View.INVISIBLE);
    	            activity.titleIcons[activity.defaultSortIndex2].setVisibility(View.INVISIBLE);
    	            activity.titleViews[activity.defaultSortIndex].setBackgroundDrawable(null);
    	            activity.titleViews[activity.defaultSortIndex2].setBackgroundDrawable(null);
        		}else{
        			activity.sortAscending[activity.retryCount] = (false);
    	            activity.titleIcons[activity.retryCount].setVisibility(View.INVISIBLE);
    	            activity.titleViews[activity.retryCount].setBackgroundDrawable(null);
        		}
        		// The tapped column becomes the marked one; for example, if column 3 was marked
        		// and column 5 is tapped, header 3 is cleared and retryCount becomes 5.
        		activity.retryCount = (position);
        	}
        }else{
        	// Mirrors the branch above with type 68 and the down arrow; here the flags are set to
        	// true, so the next tap on this column reverses the order.
        	activity.defaultType = 68;
        	if(position == activity.defaultSortIndex || position == activity.defaultSortIndex2){
        		activity.titleIcons[activity.defaultSortIndex].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
	            activity.titleIcons[activity.defaultSortIndex].setVisibility(View.VISIBLE);
	            activity.titleIcons[activity.defaultSortIndex2].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
	            activity.titleIcons[activity.defaultSortIndex2].setVisibility(View.VISIBLE);
	            activity.sortAscending[(activity.defaultSortIndex)] = (true);
	            activity.sortAscending[(activity.defaultSortIndex2)] = (true);
	            activity.titleViews[activity.defaultSortIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
	            activity.titleViews[activity.defaultSortIndex2].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
        	}else{
        		activity.sortAscending[position] = (true);
        		activity.titleIcons[position].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
                activity.titleIcons[position].setVisibility(View.VISIBLE);
                activity.titleViews[position].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
        	}
        
        	if(position == activity.retryCount || 
        			(activity.retryCount == activity.defaultSortIndex && position == activity.defaultSortIndex2) ||
        			(activity.retryCount == activity.defaultSortIndex2 && position == activity.defaultSortIndex) ){
        		// the same column stays selected
        	}else{
        		if(activity.retryCount == activity.defaultSortIndex || activity.retryCount == activity.defaultSortIndex2){
        			activity.sortAscending[activity.defaultSortIndex] = (true);
    	            activity.sortAscending[activity.defaultSortIndex2] = (true);
    	            activity.titleIcons[activity.defaultSortIndex].setVisibility(View.INVISIBLE);
    	            activity.titleIcons[activity.defaultSortIndex2].setVisibility(View.INVISIBLE);
    	            activity.titleViews[activity.defaultSortIndex].setBackgroundDrawable(null);
    	            activity.titleViews[activity.defaultSortIndex2].setBackgroundDrawable(null);
        		}else{
        			activity.sortAscending[activity.retryCount] = (false);
    	            activity.titleIcons[activity.retryCount].setVisibility(View.INVISIBLE);
    	            activity.titleViews[activity.retryCount].setBackgroundDrawable(null);
        		}
        		activity.retryCount = (position);
        	}
        }
        // loadPage() marks the activity as loading, which ends the loop
        while(!activity.loading){
        	activity.items.clear();
        	((SimpleAdapter)activity.listAdapter).notifyDataSetChanged();
	    	// The buffers are replaced with empty ones so the symbol lists passed to the detail
	    	// page follow the new order.
	    	activity.httpBuffer = new StringBuffer();
	        activity.dataBuffer = new StringBuffer();
	        activity.pendingBuffer = new StringBuffer();
	        // Offset and firstLoadedIndex go back to 0, so the first page starts at row 0 and
	        // ranks restart at 1; clearing allLoaded allows paging again.
	        activity.offset = 0;
	        activity.firstLoadedIndex = 0;
	        activity.allLoaded = false;
	        activity.listView.setSelection(0);
	        activity.loadPage();
        }
    }
	
}
