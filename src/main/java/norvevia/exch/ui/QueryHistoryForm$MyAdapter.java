/*
 * Renders each trade row of the owning form as a two-column list item, reading the itemL, itemR
 * and buyFlag strings that the form's loadList stored in itemList. Each view is built and styled
 * once, then cached by position and reused on later calls. The form creates a new adapter after
 * every reload, so the cache starts empty for each new response. When the form's dirIndex is set,
 * spans recolor the first lines and shrink long lines of both texts.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lthj.stock.trade.Logger;
import com.ixnelix.stock.R;

import java.util.HashMap;
import java.util.Map;

public class QueryHistoryForm$MyAdapter extends BaseAdapter {
	/**
	 * Built row views keyed by Integer position; a hit skips inflation and all styling.
	 */
	private Map viewCache;

	private LayoutInflater inflater;

	final QueryHistoryForm form;

	public QueryHistoryForm$MyAdapter(QueryHistoryForm queryHistoryForm,
			Context context) {
		form = queryHistoryForm;
		viewCache = new HashMap();
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return form.itemList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,  ViewGroup parent) {
		View itemView = null;
		try {
			itemView = (View) viewCache.get(position);
			if (itemView == null) {
				itemView = inflater.inflate(
						R.layout.xct_lthj_tradechedannewnobutton, null);
				// Odd and even positions get different backgrounds, so colors alternate down the
				// list.
				if (position % 2 != 0) {
					itemView.setBackgroundResource(R.color.xct_lthj_buyBottom);
				} else {
					itemView.setBackgroundResource(R.color.xct_lthj_black);
				}
				TextView itemContentTV = (TextView) itemView
						.findViewById(R.id.xct_lthj_itemcontent);
				String key = (String) ((HashMap) form.itemList
						.get(position)).get("itemL");
				// SPANNABLE is required because the styling below casts getText() to Spannable to
				// attach spans.
				itemContentTV.setText(key, TextView.BufferType.SPANNABLE);
				TextView itemContentRTV = (TextView) itemView
						.findViewById(R.id.xct_lthj_itemcontentR);
				key = (String) ((HashMap) form.itemList.get(position))
						.get("itemR");
				itemContentRTV.setText(key, TextView.BufferType.SPANNABLE);
				key = (String) ((HashMap) form.itemList.get(position))
						.get("buyFlag");
				// A dirIndex of -1 means the response had no direction column, so the row stays
				// unstyled. The flag 33 used below is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
				if (form.dirIndex != -1) {
					Spannable leftSP = (Spannable) itemContentTV.getText();
					Spannable rightSP = (Spannable) itemContentRTV
							.getText();
					// tail0 ends the first line, which gets a fixed color. If the text has no line
					// break, tail0 is -1, setSpan throws, and the catch returns the view without
					// caching it.
					int tail0 = itemContentTV.getText().toString()
							.indexOf("\n");
					leftSP.setSpan(new ForegroundColorSpan(-15344), 0,
							tail0, 33);
					String itemLs[] = itemContentTV.getText().toString()
							.split("\n");
					String itemRs[] = itemContentRTV.getText().toString()
							.split("\n");
					int k = 0;
					float size1 = itemContentTV.getTextSize();
					// Takes the integer part of the text size in pixels and subtracts 3: a size of
					// 24.0 gives "24" and then j = 21. AbsoluteSizeSpan takes pixels.
					String sizeS1 = String.valueOf(size1).substring(0,
							String.valueOf(size1).indexOf("."));
					int j = Integer.parseInt(sizeS1);
					j -= 3;
					// lines longer than 15 characters get a smaller font
					for (int i = 0; i < itemLs.length; i++) {
						if (itemLs[i].length() > 15) {
							leftSP.setSpan(new AbsoluteSizeSpan(j), k, k
									+ itemLs[i].length(), 33);
						}
						// k tracks each line's start offset, and the +1 skips the newline; for
						// lines of 10 and 6 characters the second starts at 11.
						k = k + itemLs[i].length() + 1;
					}
					k = 0;
					for (int i = 0; i < itemRs.length; i++) {
						if (itemRs[i].length() > 15) {
							rightSP.setSpan(new AbsoluteSizeSpan(j), k, k
									+ itemRs[i].length(), 33);
						}
						k = k + itemRs[i].length() + 1;
					}
					// tail1 and tail2 end the second line of the left and right texts. The buy
					// flag therefore colors the left second line, starting at its preceding
					// newline, and the first two right lines.
					int tail1 = itemContentTV.getText().toString()
							.indexOf("\n", tail0 + 1);
					int tail2 = itemContentRTV.getText().toString().indexOf(
							"\n",
							itemContentRTV.getText().toString().indexOf(
									"\n") + 1);
					if ("1".equals(key)) {
						leftSP.setSpan(
								new ForegroundColorSpan(-65536),
								tail0,
								tail1, 33);
						rightSP.setSpan(new ForegroundColorSpan(-65536), 0,
								tail2, 33);
					} else if ("2".equals(key)) {
						leftSP.setSpan(
								new ForegroundColorSpan(-8794624),
								tail0,
								tail1, 33);
						rightSP.setSpan(
								new ForegroundColorSpan(-8794624), 0, tail2,
								33);
					}
				}
				// The view is cached only after all styling succeeded.
				viewCache.put(position, itemView);
			}
		} catch (Exception e) {
			Logger.log("---e-MyAdapter-getView-=" + e);
			// On failure a fresh, unstyled layout is returned so the list never receives a null
			// view.
			if (itemView == null) {
				itemView = inflater.inflate(
						R.layout.xct_lthj_tradechedannewnobutton, null);
			}
		}
		return itemView;
	}
}
