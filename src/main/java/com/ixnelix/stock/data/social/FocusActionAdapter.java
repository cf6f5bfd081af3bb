/*
 * Shows each item of the followed-user activity feed in the focus_action_row layout. SimpleAdapter
 * binds the row first, and then the msg text is replaced with the item's userAction rendered as
 * HTML. The row data is read from the owning fragment's actions list, the same list the fragment
 * passes in as items, so adapter positions and list indices match.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

final class FocusActionAdapter extends SimpleAdapter{
	
	final FocusActionListFragment owner;
	private List items = null;
    private String actionKeys[] = null;
    private int viewIds[] = null;

	public FocusActionAdapter(FocusActionListFragment fafl, Context context, List items, String actionKeys[], int viewIds[]){
		super(context, items, R.layout.focus_action_row, actionKeys, viewIds);
		owner = fafl;
		this.actionKeys = actionKeys;
		this.items = items;
		this.viewIds = viewIds;
	}
	
	@Override
    public final View getView(int position, View convertView, ViewGroup parent){
		View view = super.getView(position, convertView, parent);
		// Looks the item up in owner.actions rather than in items; both refer to the list the
		// fragment hands over in init.
		Map item = (Map)owner.actions.get(position);
        String msg = (String)item.get("userAction");
        
        TextView tv = (TextView)view.findViewById(R.id.msg);
        // A null or blank message keeps what SimpleAdapter already bound (an empty string for
        // null). Any other text is parsed as HTML, so markup sent by the server shows as styled
        // text.
        if(msg!=null&&!"".equals(msg.trim())){
        	tv.setText(Html.fromHtml(msg));
        }
		
		return view;
	}
	
}
