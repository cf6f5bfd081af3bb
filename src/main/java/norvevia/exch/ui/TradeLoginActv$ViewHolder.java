/*
 * Holds the row views of one history list entry so reused rows skip lookups.
 */
package norvevia.exch.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class TradeLoginActv$ViewHolder{

	public TextView listItem;
	public ImageView img;
	final TradeLoginActv owner;

	public TradeLoginActv$ViewHolder(TradeLoginActv actv) {
		owner = actv;
	}
}
