/*
 * List adapter that shows the activity's selectedStockNames list, each element a SelectedStock, as
 * rows with a name, a code and a delete button. Count and items are read straight from the
 * activity's list, so any change there needs notifyDataSetChanged, as the delete listener calls.
 * Row views are reused through a view holder stored in the row's tag.
 */
package com.ixnelix.stock.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixnelix.stock.R;

final class SelectedStockAdapter extends BaseAdapter
{
    private LayoutInflater inflater = null;
    final SettingQuotationWidgetActivity activity;

    public SelectedStockAdapter(SettingQuotationWidgetActivity activity, Context c)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount()
    {
        return activity.selectedStockNames.size();
    }

    @Override
    public Object getItem(int position)
    {
        return activity.selectedStockNames.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id, so ids shift when an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        SelectedStockViewHolder holder = null;
        if (convertView == null)
        {
            holder = new SelectedStockViewHolder(activity);
            convertView = inflater.inflate(R.layout.stock_autocomplete_selected, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.selected_stock_name);
            holder.deleteButton = (Button) convertView.findViewById(R.id.delete_selected_stock);
            holder.codeView = (TextView) convertView.findViewById(R.id.selected_stock_code);
            convertView.setTag(holder);
        }
        else
        {
            // Recycled row: its holder was attached with setTag when the row was first inflated.
            holder = (SelectedStockViewHolder) convertView.getTag();
        }
        holder.nameView.setText(((SelectedStock) activity.selectedStockNames.get(position)).name);
        holder.codeView.setText(((SelectedStock) activity.selectedStockNames.get(position)).code);
        // A fresh listener is set on every bind, so a recycled button deletes the position it
        // shows now, not the one it was built for.
        holder.deleteButton.setOnClickListener(new DeleteStockClickListener(this, position));
        return convertView;
    }
}
