/*
 * Extends SimpleExpandableListAdapter over MyStockPage's shared groups and children lists. It
 * colours each stock row by the sign of its change value and attaches a click listener to each
 * group row's more icon. Its expand and collapse callbacks keep owner.selectedGroupIds in step
 * with the view and save it to preferences, where MyStockPage.restoreExpandedGroups reads it back.
 * Expanding a group also starts a quote load for that group's symbols.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StockGroupAdapter extends SimpleExpandableListAdapter {

    final MyStockPage owner;
    public StockGroupAdapter(MyStockPage owner,Context context,
                             List groupData, String[] groupFrom, int[] groupTo,
                             List childData, String[] childFrom, int[] childTo) {
        // Group rows use mystock_group_row and stock rows use mystock_stocks_row; the from and to
        // arrays come from the owner.
        super(
                context,
                groupData,
                R.layout.mystock_group_row,
                groupFrom,
                groupTo,
                childData,
                R.layout.mystock_stocks_row,
                childFrom,
                childTo);
        this.owner = owner;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The base class binds the texts first, so the "+" prefixes added below are applied once
        // per bind and never pile up on recycled views.
        View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        for(int i=0;i<owner.childViewIds.length;i++){

            // For the changeValue key (index 3), the neighbouring ids give the lastPrice and
            // changeRatio views, so all three columns share one colour.
            if(owner.childKeys[i]=="changeValue"){
                TextView tv1 = (TextView)v.findViewById(owner.childViewIds[i-1]);
                TextView tv2 = (TextView)v.findViewById(owner.childViewIds[i]);
                TextView tv3 = (TextView)v.findViewById(owner.childViewIds[i+1]);
                if(tv1 instanceof TextView&&tv2 instanceof TextView&&tv3 instanceof TextView){
                    String value = (String)((Map)((List)owner.children.get(groupPosition)).get(childPosition)).get(owner.childKeys[i]);
                    if(value!=null){
                        // The sign is decided with a dead zone of ±0.00001. "0.35" colours the row
                        // as up and prefixes "+" to the change value and ratio; "-0.2" colours it
                        // as down; the "0.00" default stays in the plain text colour.
                        float f = Float.parseFloat(value);
                        if(f > 0.00001){
                            tv1.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
                            tv2.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
                            tv3.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
                            tv2.setText("+" + tv2.getText());
                            tv3.setText("+" + tv3.getText());
                        }else if(f <= 0.00001 && f >= -0.00001){
                            tv1.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
                            tv2.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
                            tv3.setTextColor(owner.activity.getResources().getColor(R.color.C_TEXT));
                            tv2.setText(tv2.getText());
                            tv3.setText(tv3.getText());
                        } else if(f < -0.00001) {
                            tv1.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
                            tv2.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
                            tv3.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));
                            tv2.setText(tv2.getText());
                            tv3.setText(tv3.getText());
                        }
                    }
                }
            }
        }
        return v;
    }


    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        ImageView imageView = (ImageView) v.findViewById(R.id.group_more);
        // A new listener is attached on every bind, so it always carries the current group
        // position.
        imageView.setOnClickListener(new PlateMenuClickListener(this,groupPosition));
        return v;
    }

    public void onGroupCollapsed(int i){
        super.onGroupCollapsed(i);
        // Removes the collapsed group's id and rewrites the saved list. For example, collapsing
        // "7" from {"3","7"} stores ",3"; collapsing the last one stores "", which
        // restoreExpandedGroups treats as nothing saved.
        String id = (String)((Map)owner.groups.get(i)).get("id");
        owner.selectedGroupIds.remove(id);
        SharedPreferences preferences = owner.activity.getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE);
        StringBuffer buf = new StringBuffer();
        Object[] arr = owner.selectedGroupIds.toArray();
        for(int i1=0;i1<arr.length;i1++){
            buf.append(",");
            buf.append((String)arr[i1]);
        }

        preferences.edit().putString("mystock_selected_position", buf.toString()).commit();
    }

    public void onGroupExpanded(int groupPosition){
        super.onGroupExpanded(groupPosition);
        // Adds the group's id and saves the same comma-prefixed form as onGroupCollapsed, then
        // loads quotes for this group only.
        String id = (String)((Map)owner.groups.get(groupPosition)).get("id");
        owner.selectedGroupIds.add(id);
        SharedPreferences preferences = owner.activity.getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE);
        StringBuffer buf = new StringBuffer();
        Object[] arr = owner.selectedGroupIds.toArray();
        for(int i=0;i<arr.length;i++){
            buf.append(",");
            buf.append((String)arr[i]);
        }

        preferences.edit().putString("mystock_selected_position", buf.toString()).commit();

        List children = (List)owner.children.get(groupPosition);
        StringBuffer syms = new StringBuffer();
        for(Iterator it=children.iterator();it.hasNext();){
            Map map = (Map)it.next();
            String symbol = (String)map.get("symbol");
            syms.append(",").append(symbol);
        }
        String symbols = syms.toString();
        // A group with no stocks yields "" and starts no task. Unlike MyStockPage.refreshQuotes,
        // this does not check the owner's refreshing flag.
        if(symbols!=null&&symbols.length()>1){
            new QuoteLoadTask(owner,symbols.toString()).execute();
        }
    }

}
