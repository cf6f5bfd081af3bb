/*
 * Shows a web page's load progress for the stock information screen. When loading reaches 100%, it
 * rebuilds two native areas: a grid of stock names, four per row, and a list of article links.
 * Both kinds of click listener are given this client and reach the activity through its owner
 * field.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.ui.ColorUtil;

import java.util.Map;

final class StockInfoChromeClient extends WebChromeClient {
	final StockInformationActivity owner;
	StockInfoChromeClient(final StockInformationActivity activity){
		owner = activity;
	}

	
	public final void onProgressChanged(final WebView view, final int newProgress) {
		// The title shows the percentage while loading. setProgress takes values from 0 to 10000,
		// so 100% is passed as 10000.
		owner.setTitle("页面加载中，请稍候..." + newProgress + "%");
		owner.setProgress(newProgress * 100);
		if(newProgress == 100){
			owner.setTitle(R.string.app_name);

			
			owner.stockLayout.removeAllViews();
			// 每行四只股票
			final long h = (long)Math.ceil(owner.stockList.size() / 4.0);
			for(int i = 0; i < h; i++){
				final LinearLayout linearLayout = new LinearLayout(owner);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				for(int j = 0; j < 4; j++){
					final int stockIndex = i * 4 + j;
					final TextView textView = new TextView(owner);
		            textView.setPadding(5, 0, 5, 5);
		            
					// The first entry is shown in grey, with no id and no click listener.
					if(stockIndex == 0){
						final Map<String, String> map = owner.stockList.get(stockIndex);
						final String stockName = map.get("StockName");
			            textView.setText(stockName);
			            textView.setTextColor(ColorUtil.parseColor("#cccccc"));
						textView.setVisibility(View.VISIBLE);
					}
					else if(stockIndex < owner.stockList.size()){
						textView.setId(stockIndex);
						final Map<String, String> map = owner.stockList.get(stockIndex);
						final String stockName = map.get("StockName");
			            textView.setText(stockName);
			            final int colorInt = owner.getResources().getColor(R.color.ngb_clickable_text_color);
			            textView.setTextColor(colorInt);
						textView.setVisibility(View.VISIBLE);
						
				        textView.setOnClickListener(new StockItemClickListener(this, stockIndex));
					}
					else{
						// Placeholder cells are INVISIBLE, not GONE, so they keep their weight and
						// the last row's columns line up with the full rows above.
						textView.setId(i * 4 + j);
						textView.setText("1");
						textView.setVisibility(View.INVISIBLE);
					}
					
		            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		            // Equal weights on full-width cells give each of the four cells a quarter of
		            // the row.
		            layoutParams.weight = 1.0f;
		            textView.setLayoutParams(layoutParams);

					linearLayout.addView(textView);
				}
				owner.stockLayout.addView(linearLayout);
			}
			
			
			
			// Links are cleared and rebuilt on each full load, one full-width TextView per entry,
			// each with a listener that holds its url and title.
			owner.linkLayout.removeAllViews();
			for(int i = 0; i < owner.linkList.size(); i++){
				final Map<String, String> map = owner.linkList.get(i);
				final String title = map.get("title");
				final String url = map.get("url");
				
				final TextView linkView = new TextView(owner);
				linkView.setPadding(5, 0, 5, 5);
				linkView.setText(title);
				final int colorInt = owner.getResources().getColor(R.color.ngb_clickable_text_color);
				linkView.setTextColor(colorInt);
				linkView.setOnClickListener(new InformationLinkClickListener(this, url, title));
				final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				linkView.setLayoutParams(layoutParams);
				owner.linkLayout.addView(linkView);
			}
		}
	}
}
