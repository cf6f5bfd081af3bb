/*
 * List adapter for the saved-accounts dialog. Each row shows one string from the given list, with
 * a delete image and a clickable text. Both controls get listeners bound to the row's position.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lthj.stock.trade.HistoryDeleteListener;
import com.lthj.stock.trade.HistoryItemListener;
import com.ixnelix.stock.R;

import java.util.ArrayList;

public class TradeLoginActv$myAdapter_history extends BaseAdapter
{
    /**
     * The list is kept by reference, and getCount and getItem read it on every call.
     */
    public TradeLoginActv$myAdapter_history(TradeLoginActv actv, Context context1, ArrayList arraylist)
    {
        super();
        owner = actv;
        context = context1;
        items = arraylist;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        TradeLoginActv$ViewHolder tradeLoginActv$ViewHolder;
        // A row is inflated only when there is no view to reuse. Its holder is stored as the tag,
        // so reuse skips findViewById.
        if(view == null)
        {
            tradeLoginActv$ViewHolder = new TradeLoginActv$ViewHolder(owner);
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
            view = layoutinflater.inflate(R.layout.xct_lthj_history_dialog_items, null);
            view.setFocusable(true);
            tradeLoginActv$ViewHolder.img = (ImageView)view.findViewById(R.id.xct_lthj_history_item_button);
            tradeLoginActv$ViewHolder.listItem = (TextView)view.findViewById(R.id.xct_lthj_history_item_text);
            view.setTag(tradeLoginActv$ViewHolder);
            ((View)tradeLoginActv$ViewHolder.listItem.getParent()).setFocusableInTouchMode(false);
        } else
        {
            tradeLoginActv$ViewHolder = (TradeLoginActv$ViewHolder)view.getTag();
        }
        tradeLoginActv$ViewHolder.listItem.setText((CharSequence)items.get(i));
        // Listeners are rebuilt on every bind because a reused row may now show another position.
        // Each listener captures this adapter and i.
        tradeLoginActv$ViewHolder.img.setOnClickListener(new HistoryDeleteListener(this, i));
        tradeLoginActv$ViewHolder.listItem.setOnClickListener(new HistoryItemListener(this, i));
        return view;
    }

    private Context context;
    private ArrayList items;
    public final TradeLoginActv owner;
}
